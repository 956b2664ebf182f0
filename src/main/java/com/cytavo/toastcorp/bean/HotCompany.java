/*
 * Describes a popular company by id, short name and logo. Logo is the only field with a setter, so
 * it can be replaced after loading.
 */
package com.cytavo.toastcorp.bean;

/**
 * 热门公司
 */
public class HotCompany {
	public int companyId;
	public String shortName;
	public String logo;

	public String getShortName() {
		return shortName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
