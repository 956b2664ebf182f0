/*
 * Request body with search text and a string source code for school search.
 */
package com.cytavo.toastcorp.bean.request;

/**
 * 学校名称搜索的请求Bean
 * 
 */
public class SchoolSearchRequestBean extends BaseRequestBean {

	public String searchContent;
	/**
	 * 4:mix页学校搜索  6:onbording学校搜索
	 */
	public String from;

}
