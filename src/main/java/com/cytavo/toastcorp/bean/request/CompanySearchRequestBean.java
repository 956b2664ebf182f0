/*
 * Request body with search text and a string source code for company search.
 */
package com.cytavo.toastcorp.bean.request;

public class CompanySearchRequestBean extends BaseRequestBean {

	public String searchContent;
	/**
	 * 4:mix页公司搜索   6:onbording公司搜索
	 */
	public String from;
}
