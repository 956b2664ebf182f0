/*
 * Request body holding only the page number of followed companies to fetch.
 */
package com.cytavo.toastcorp.bean.request;

public class GetFollowCompanyRequestBean extends BaseRequestBean {
	public int page;
}
