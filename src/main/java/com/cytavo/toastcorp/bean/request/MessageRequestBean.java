/*
 * Request body carrying only the page number of messages to fetch.
 */
package com.cytavo.toastcorp.bean.request;

public class MessageRequestBean extends BaseRequestBean {
	public int page;

}
