/*
 * Request body saving a company name and id into search history.
 */
package com.cytavo.toastcorp.bean.request;

/**
 * 保存搜索历史的请求Bean
 * 
 * 
 */
public class SaveSearchLogRequestBean extends BaseRequestBean {
	public String companyName;
	public int companyId;

}
