/*
 * Wraps one page of comments: the current page number, the highest page number and that page's
 * comments, which stays null if it is never set.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.util.List;

/**
 * 一页评论：当前页、总页数和本页的评论
 */
public class CommentsPageBean extends BaseResponseBean {
	int page;
	int maxPage;
	List<CommentsBean> comments;

	public int getPage() {
		return page;
	}

	public int getMaxPage() {
		return maxPage;
	}

	public List<CommentsBean> getComments() {
		return comments;
	}
}
