/*
 * Mixed-search response: the matching companies plus a resultType code for match quality.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.Company;

import java.util.List;

public class CompanyMixSearchResponseBean extends BaseResponseBean {
	public List<Company> companyList;
	/**
	 * 搜索结果类型，1完全匹配，2包含，3不完全包含
	 */
	public int resultType;
}
