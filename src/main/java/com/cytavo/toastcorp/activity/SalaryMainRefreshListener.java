/*
 * Pull-to-refresh listener for the salary screen's TScrollView that turns the library's pull-up
 * gesture into a new salary-main request on the owning activity.
 */
package com.cytavo.toastcorp.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytavo.toastcorp.widget.TScrollView;

class SalaryMainRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<TScrollView> {
	final SalaryMainActivity activity;

	SalaryMainRefreshListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<TScrollView> refreshView) {
	}

	/**
	 * Only onPullUpToRefresh reloads the screen through requestSalaryMain; onPullDownToRefresh does
	 * nothing.
	 */
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<TScrollView> refreshView) {
		activity.requestSalaryMain();
	}
}
