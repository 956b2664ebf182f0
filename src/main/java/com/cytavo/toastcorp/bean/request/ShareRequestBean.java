package com.cytavo.toastcorp.bean.request;

/**
 * 用户分享
 * 
 */
public class ShareRequestBean {

	/**
	 * 动态ID
	 */
	public int postId;

}
