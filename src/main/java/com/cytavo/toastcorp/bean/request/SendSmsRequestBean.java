/*
 * Request body pairing a contacts string with a string post id.
 */
package com.cytavo.toastcorp.bean.request;

public class SendSmsRequestBean extends BaseRequestBean {
	public String contacts;
	public String postId;
}
