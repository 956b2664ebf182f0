/*
 * Extends BgzPositionBean with a company count that is kept as a String, so any arithmetic on it
 * needs parsing first.
 */
package com.cytavo.toastcorp.bean;

/**
 * @description: 黑光圈搜索页面职位
 *
 */

public class BgzPositionSearchBean extends BgzPositionBean {

	private static final long serialVersionUID = 1L;
	private String companyCnt;

	public String getCompanyCnt() {
		return companyCnt;
	}

	public void setCompanyCnt(String companyCnt) {
		this.companyCnt = companyCnt;
	}

}
