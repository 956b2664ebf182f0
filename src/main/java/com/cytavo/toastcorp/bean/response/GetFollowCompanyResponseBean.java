/*
 * A page of followed companies with totals, maximum page, current page and size.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.FollowCompany;

import java.util.List;

/**
 * 获取关注公司的响应Bean
 * 
 * 
 */
public class GetFollowCompanyResponseBean extends BaseResponseBean {
	public int maxSize;
	public int maxPage;
	public int page;
	public int size;
	public List<FollowCompany> companys;
}
