/*
 * Describes a discover-page promotion slot. recommendType picks the action, from 1 (topic) to 9
 * (salary), targetId or targetUrl gives what it opens, and title, subject and picUrl are what is
 * displayed.
 */
package com.cytavo.toastcorp.bean;

/**
 * 发现页的推荐位（广告条、H5模块）
 */
public class RecommendPlaceDiscover {
	/** 1话题 2吐司详情 3公司 4发吐司 5网页 6首页 7分享 8联动 9薪资 */
	public int recommendType;
	public int targetId;
	public String targetUrl;
	public String title;
	public String subject;
	public String picUrl;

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
}
