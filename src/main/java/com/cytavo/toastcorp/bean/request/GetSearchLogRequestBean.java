/*
 * Request body for search history, with a string t and an integer size.
 */
package com.cytavo.toastcorp.bean.request;

/**
 * 获取搜索历史的请求Bean
 * 
 * 
 */
public class GetSearchLogRequestBean extends BaseRequestBean {
	public String t;
	public int size;

}
