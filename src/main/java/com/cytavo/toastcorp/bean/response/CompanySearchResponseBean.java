/*
 * Company search response holding the found companies. It is Serializable with version id 1, so
 * its list must also serialize.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.Company;

import java.io.Serializable;
import java.util.List;

/**
 * 公司搜索的响应bean
 * 
 * 
 */
public class CompanySearchResponseBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 查询到的公司列表
	 */
	public List<Company> companyList;

}
