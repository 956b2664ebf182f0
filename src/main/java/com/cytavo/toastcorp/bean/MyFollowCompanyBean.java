/*
 * Holds a company id and content text as public fields.
 */
package com.cytavo.toastcorp.bean;

public class MyFollowCompanyBean {
	public int companyId;
	public String content;
}
