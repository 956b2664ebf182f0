/*
 * Models one comment on a post: author company, text, avatar, time string, like count and like
 * state. When parent is non-null, this comment replies to parent, which is itself a CommentsBean
 * and can have its own parent.
 */
package com.cytavo.toastcorp.bean;

import java.io.Serializable;

/**
 * 帖子的一条评论。parent 不为空时是对另一条评论的回复
 */
public class CommentsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	int id;
	int postId;
	int uid;
	String companyName;
	String content;
	String avatarUrl;
	String createTimeString;
	int praiseCntTotal;
	/** 1 赞过，2 未赞 */
	int isPraise;
	/** 自己发的评论 */
	boolean self;
	/** 5、6 为已删除 */
	int status;
	/** 被回复的评论 */
	CommentsBean parent;

	public int getId() {
		return id;
	}

	public int getPostId() {
		return postId;
	}

	public int getUid() {
		return uid;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getContent() {
		return content;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getCreateTimeString() {
		return createTimeString;
	}

	public int getPraiseCntTotal() {
		return praiseCntTotal;
	}

	/**
	 * The like count and the like flag are the only writable fields, so they are the only parts of
	 * a loaded comment that can be changed in place.
	 */
	public void setPraiseCntTotal(int praiseCntTotal) {
		this.praiseCntTotal = praiseCntTotal;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public boolean isSelf() {
		return self;
	}

	/**
	 * Status 5 or 6 means the comment was deleted, so check it before showing the content.
	 */
	public int getStatus() {
		return status;
	}

	public CommentsBean getParent() {
		return parent;
	}
}
