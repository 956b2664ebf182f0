/*
 * Handles the company page's back control, and the result depends on whether MainActivity is still
 * on the ActivityStack.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.manager.ActivityStack;

/**
 * 公司页返回按钮点击监听器
 * 
 */
class CompanyBackClickListener implements View.OnClickListener {

	final CompanyActivity activity;

	CompanyBackClickListener(CompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final MainActivity mainActivity = (MainActivity) ActivityStack.getInstance()
				.getActivity(MainActivity.class);
		// With no MainActivity to return to, tab 0 of the main screen is opened instead of going
		// back.
		if (mainActivity == null) {
			activity.openMainTab(0);
		} else {
			activity.onBackPressed();
		}
	}

}
