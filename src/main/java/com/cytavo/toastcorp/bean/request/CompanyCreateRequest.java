/*
 * Request body carrying a company name and an integer type for creating a company.
 */
package com.cytavo.toastcorp.bean.request;

public class CompanyCreateRequest extends BaseRequestBean {
	public String companyName;
	public int companyType;
}
