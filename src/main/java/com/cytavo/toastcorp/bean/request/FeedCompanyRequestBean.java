/*
 * Request body asking for one page of a company's feed, by company id.
 */
package com.cytavo.toastcorp.bean.request;

public class FeedCompanyRequestBean extends BaseRequestBean {
	public int pageNO;
	public String companyId;
}
