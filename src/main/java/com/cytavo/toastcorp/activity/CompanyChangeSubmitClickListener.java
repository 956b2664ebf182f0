/*
 * Like the change button listener, a tap here only calls showCancelDialog on the company change
 * screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司修改页按钮点击监听器
 *
 */
class CompanyChangeSubmitClickListener implements View.OnClickListener {

	final CompanyChangeActivity activity;

	CompanyChangeSubmitClickListener(CompanyChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCancelDialog();
	}
}
