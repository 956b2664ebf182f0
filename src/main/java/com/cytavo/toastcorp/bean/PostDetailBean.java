/*
 * Combines one post item and one page of its comments into a single response object, on top of
 * BaseResponseBean.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

/**
 * 帖子详情：帖子内容和评论页
 * 
 *
 */
public class PostDetailBean extends BaseResponseBean {
	/**
	 * Both parts are package-private and null until set, so getCommentsPage returns null for a
	 * detail that was never given comments.
	 */
	PostItemBean postItem;
	CommentsPageBean commentsPage;

	public PostItemBean getPostItem() {
		return postItem;
	}

	public void setPostItem(PostItemBean postItem) {
		this.postItem = postItem;
	}

	public CommentsPageBean getCommentsPage() {
		return commentsPage;
	}

	public void setCommentsPage(CommentsPageBean commentsPage) {
		this.commentsPage = commentsPage;
	}
	
}
