/*
 * Holds paging state shared by list pages: the total record count and whether another page exists,
 * with the records themselves added by subclasses.
 */
package com.cytavo.toastcorp.bean;

/**
 * @description: 黑光圈分页信息，记录列表由子类提供
 *
 */
public class BgzPageBean {

	/**
	 * 记录总数
	 */
	private int count;

	/**
	 * 是否有下一页
	 */
	private boolean hasNextPage;

	public int getCount() {
		return count;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

}
