/*
 * Holds one page of position search results as a list of BgzPositionBean, on top of whatever
 * BgzPageBean holds.
 */
package com.cytavo.toastcorp.bean;

import java.util.List;

/**
 * @description: 黑光圈搜索职位页面
 *
 */
public class BgzPositionPage extends BgzPageBean {

	/**
	 * Null until setRecords runs; callers that change the returned list change this page's
	 * records.
	 */
	private List<BgzPositionBean> records;

	public List<BgzPositionBean> getRecords() {
		return records;
	}

	public void setRecords(List<BgzPositionBean> records) {
		this.records = records;
	}
}
