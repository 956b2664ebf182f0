/*
 * Response holder pairing one DiscussPostItemBean with one CommentsPageBean through plain getters
 * and setters; either reads null until its setter is called.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

public class PubDiscussResponseBean extends BaseResponseBean {
	DiscussPostItemBean postItem;
	CommentsPageBean commentsPage;
	public DiscussPostItemBean getPostItem() {
		return postItem;
	}
	public void setPostItem(DiscussPostItemBean postItem) {
		this.postItem = postItem;
	}
	public CommentsPageBean getCommentsPage() {
		return commentsPage;
	}
	public void setCommentsPage(CommentsPageBean commentsPage) {
		this.commentsPage = commentsPage;
	}
	
}
