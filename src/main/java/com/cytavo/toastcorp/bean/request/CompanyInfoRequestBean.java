/*
 * Request body identifying one company by a string companyId for lookup.
 */
package com.cytavo.toastcorp.bean.request;

public class CompanyInfoRequestBean extends BaseRequestBean {
	public String companyId;
}
