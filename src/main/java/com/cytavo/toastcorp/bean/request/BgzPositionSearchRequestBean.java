/*
 * Request body carrying a single keyword string for position search.
 */
package com.cytavo.toastcorp.bean.request;

/**
 * 职位查询请求Bean
 * 
 *
 */
public class BgzPositionSearchRequestBean extends BaseRequestBean {
	public String keyword;
}
