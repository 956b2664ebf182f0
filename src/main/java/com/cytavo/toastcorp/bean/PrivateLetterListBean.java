/*
 * Holds one page of the conversation list: the page number, the highest page number and that
 * page's conversation entries, all read-only.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.util.List;

/**
 * 私信 会话列表（分页）
 * 
 */
public class PrivateLetterListBean extends BaseResponseBean {

	/**
	 * 当前页
	 */
	private int page;

	/**
	 * 最大页数
	 */
	private int maxPage;

	/**
	 * 会话列表
	 */
	private List<PrivateLetterItemBean> mySessionModels;

	public int getPage() {
		return page;
	}

	public int getMaxPage() {
		return maxPage;
	}

	public List<PrivateLetterItemBean> getMySessionModels() {
		return mySessionModels;
	}
}
