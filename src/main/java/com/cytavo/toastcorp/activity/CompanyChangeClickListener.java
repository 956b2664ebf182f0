/*
 * On tap, asks the company change screen to show its cancel dialog and does nothing else.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司修改页按钮点击监听器
 *
 */
class CompanyChangeClickListener implements View.OnClickListener {

	final CompanyChangeActivity activity;

	CompanyChangeClickListener(CompanyChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCancelDialog();
	}

}
