/*
 * Request body with an isAll flag and a string post id.
 */
package com.cytavo.toastcorp.bean.request;

public class IgnoreMessageRequestBean extends BaseRequestBean {
	public int isAll;
	public String postId;

}
