/*
 * Holds one page of company search results as a list of BgzBasicInfoBean, on top of whatever
 * BgzPageBean holds.
 */
package com.cytavo.toastcorp.bean;

import java.util.List;

/**
 * @description: 黑光圈搜索公司页面
 *
 */
public class BgzCompanyPage extends BgzPageBean{

	/**
	 * Null until setRecords runs; the getter returns the stored list itself, not a copy.
	 */
	private List<BgzBasicInfoBean> records;

	public List<BgzBasicInfoBean> getRecords() {
		return records;
	}

	public void setRecords(List<BgzBasicInfoBean> records) {
		this.records = records;
	}
	
}
