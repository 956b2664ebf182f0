/*
 * Describes a home-page promotion, used both as a header banner and as a card placed in the feed.
 * It has the same type codes and target fields as RecommendPlaceDiscover, plus an icon, button
 * text and placeIndex.
 */
package com.cytavo.toastcorp.bean;

/**
 * 首页的推荐位（头图、运营卡片）
 */
public class RecommendPlaceToast {
	/** 1话题 2吐司详情 3公司 4发吐司 5网页 6首页 7分享 8联动 9薪资 */
	public int recommendType;
	public int targetId;
	public String targetUrl;
	public String title;
	public String subject;
	public String picUrl;
	public String icon;
	public String buttonValue;
	/** 运营卡片插入在第几条吐司之前 */
	public int placeIndex;

	public int getRecommendType() {
		return recommendType;
	}

	public int getTargetId() {
		return targetId;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSubject() {
		return subject;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getIcon() {
		return icon;
	}

	public String getButtonValue() {
		return buttonValue;
	}

	/**
	 * The feed position the card is inserted before, e.g. 3 puts it ahead of the third post.
	 */
	public int getPlaceIndex() {
		return placeIndex;
	}
}
