/*
 * Request bean extending BaseRequestBean that carries a private letter id, a post id, a receiver
 * uid, a comment id, an isDelList flag and a _t string.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.request.BaseRequestBean;

public class PrivateLetterInfoPostBean extends BaseRequestBean {
	/**
	 * All fields are package-private, so other packages set them only through the setters; unset
	 * ints read 0 and _t reads null.
	 */
	String _t;
	int privateLetterId;
	int postId;
	int receiveUid;
	int commentId;
	public String get_t() {
		return _t;
	}
	public void set_t(String _t) {
		this._t = _t;
	}
	public int getPrivateLetterId() {
		return privateLetterId;
	}
	public void setPrivateLetterId(int privateLetterId) {
		this.privateLetterId = privateLetterId;
	}
	public int getPostId() {
		return postId;
	}
	public void setPostId(int postId) {
		this.postId = postId;
	}
	public int getReceiveUid() {
		return receiveUid;
	}
	public void setReceiveUid(int receiveUid) {
		this.receiveUid = receiveUid;
	}
	public int getCommentId() {
		return commentId;
	}
	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
	public int getIsDelList() {
		return isDelList;
	}
	public void setIsDelList(int isDelList) {
		this.isDelList = isDelList;
	}

	/**
	 * Declared after its accessors, which has no effect on them; it reads 0 until setIsDelList
	 * runs.
	 */
	int isDelList;
}
