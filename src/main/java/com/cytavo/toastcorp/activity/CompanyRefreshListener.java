/*
 * Pull-to-refresh on the company page: pulling down reloads the company info and feed page 1, and
 * pulling up loads the page after currentPage.
 */
package com.cytavo.toastcorp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 公司页刷新监听器
 * 
 */
class CompanyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CompanyActivity activity;

	CompanyRefreshListener(CompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadCompanyInfo(activity.companyId);
		activity.loadFeed(activity.companyId, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With currentPage 3, page 4 is requested; currentPage itself is not changed here.
		int page = activity.currentPage + 1;
		activity.loadFeed(activity.companyId, page);
	}
}
