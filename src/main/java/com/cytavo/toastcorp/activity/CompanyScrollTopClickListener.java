/*
 * Jumps the company page's list back to its first item on tap, and does nothing while listView is
 * null.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司页回到顶部点击监听器
 * 
 */
class CompanyScrollTopClickListener implements View.OnClickListener {

	final CompanyActivity activity;

	CompanyScrollTopClickListener(CompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.listView != null) {
			activity.listView.setSelection(0);
		}
	}

}
