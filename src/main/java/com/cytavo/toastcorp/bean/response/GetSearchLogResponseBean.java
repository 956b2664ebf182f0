/*
 * Search history response listing previously searched companies as Company entries.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.Company;

import java.util.List;

/**
 * 搜索历史的响应Bean
 * 
 * 
 */
public class GetSearchLogResponseBean extends BaseResponseBean {

	public List<Company> companyList;

}
