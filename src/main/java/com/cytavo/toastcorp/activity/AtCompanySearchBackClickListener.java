/*
 * Closes the company search screen when its back control is tapped, by finishing the
 * AtCompanySearchActivity passed in at construction.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 搜索页后退按钮点击监听器
 * 
 */
class AtCompanySearchBackClickListener implements View.OnClickListener {

	final AtCompanySearchActivity activity;

	AtCompanySearchBackClickListener(AtCompanySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
