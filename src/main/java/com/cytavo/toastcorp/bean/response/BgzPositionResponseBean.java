/*
 * Answers a lookup by position id. It inherits the position fields and adds how many companies
 * have that position, a page of those companies, and whether the query used up one of the
 * remaining searches.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.BgzCompanyPage;
import com.cytavo.toastcorp.bean.BgzPositionBean;

/**
 * 根据职位ID获取该职位下公司列表的响应Bean
 * 
 * 
 */
public class BgzPositionResponseBean extends BgzPositionBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 该职位下的公司数
	 */
	private String companyCount;

	private BgzCompanyPage companyPage;

	/**
	 * 本次查询是否消耗了查询次数
	 */
	private boolean reduce;

	public String getCompanyCount() {
		return companyCount;
	}

	public BgzCompanyPage getCompanyPage() {
		return companyPage;
	}

	public boolean isReduce() {
		return reduce;
	}

}
