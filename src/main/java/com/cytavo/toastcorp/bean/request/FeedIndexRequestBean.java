/*
 * Request body for a feed page, with a last post date plus lo and la strings.
 */
package com.cytavo.toastcorp.bean.request;

public class FeedIndexRequestBean extends BaseRequestBean {
	public int pageNO;
	public String lastPostDate;
	public String lo;
	public String la;
}
