/*
 * Pairs one PostItemBean with the int postion and the boolean isFromIndex, added to whatever
 * BaseResponseBean provides.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

public class PubDisBean  extends BaseResponseBean{
	PostItemBean postItem;
	int postion;
	boolean isFromIndex;
	public PostItemBean getPostItem() {
		return postItem;
	}

	public void setPostItem(PostItemBean postItem) {
		this.postItem = postItem;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public boolean isFromIndex() {
		return isFromIndex;
	}

	/**
	 * The getter for this flag is isFromIndex(), following the JavaBean boolean naming.
	 */
	public void setFromIndex(boolean isFromIndex) {
		this.isFromIndex = isFromIndex;
	}

}
