package com.cytavo.toastcorp.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TScrollView;

class SalaryMainRefreshListener implements
		PullToRefreshBase.f<TScrollView> {
	final SalaryMainActivity activity;

	SalaryMainRefreshListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void a(
			PullToRefreshBase<TScrollView> refreshView) {
	}

	/**
	 * Only b reloads the screen through requestSalaryMain; a does nothing.
	 */
	@Override
	public void b(
			PullToRefreshBase<TScrollView> refreshView) {
		activity.requestSalaryMain();
	}
}
