/*
 * Response holding only the hot companies list, as HotCompany entries.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.HotCompany;

import java.util.List;

/**
 * 获取热门公司的响应Bean
 * 
 * 
 */
public class GetHotCompanyResponseBean extends BaseResponseBean {
	public List<HotCompany> companyList;

}
