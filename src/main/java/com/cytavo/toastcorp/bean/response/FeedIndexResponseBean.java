/*
 * Carries a page of the home or topic feed: pageNO and totalPage for paging, the posts in records,
 * and companyStatus, which at 4 or above makes row ten a special card. Banner and card lists each
 * come with a close flag; one banner is picked at random, and only the first entry of each card
 * list is inserted.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.RecommendPlaceToast;

import java.util.List;

/**
 * 首页（及话题）吐司列表的响应Bean
 */
public class FeedIndexResponseBean extends BaseResponseBean {
	public int pageNO;
	public int totalPage;
	/** 用户公司的状态，4及以上时首页第10行为小黑屋卡片 */
	public int companyStatus;
	public List<Post> records;

	/** 头图，随机显示一个 */
	List<RecommendPlaceToast> banners;
	boolean closeBanner;
	/** 运营卡片，各取第一个插入列表 */
	List<RecommendPlaceToast> recommendPlaceList;
	List<RecommendPlaceToast> recommendPlaceList2;
	boolean closeOpModule;

	public List<RecommendPlaceToast> getBanners() {
		return banners;
	}

	public boolean isCloseBanner() {
		return closeBanner;
	}

	public List<RecommendPlaceToast> getRecommendPlaceList() {
		return recommendPlaceList;
	}

	public List<RecommendPlaceToast> getRecommendPlaceList2() {
		return recommendPlaceList2;
	}

	public boolean isCloseOpModule() {
		return closeOpModule;
	}
}
