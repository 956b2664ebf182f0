/*
 * Request body naming one company, by integer id, to save.
 */
package com.cytavo.toastcorp.bean.request;

/**
 * 保存公司的请求Bean
 * 
 * 
 */
public class SaveCompanyRequestBean extends BaseRequestBean {
	public int companyId;

}
