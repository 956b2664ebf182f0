/*
 * Holds the name of a company a post mentions, which is shown with an @ in front of it.
 */
package com.cytavo.toastcorp.bean;

import java.io.Serializable;

/**
 * 吐司@的公司，显示为"@公司名"
 */
public class UserAtCompany implements Serializable {
	private static final long serialVersionUID = 1L;
	public String companyName;

	public String getCompanyName() {
		return companyName;
	}
}
