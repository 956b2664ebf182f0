/*
 * Closes the company input screen when its back control is tapped, by finishing that activity.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司输入页后退按钮点击监听器
 * 
 */
class CompanyInputBackClickListener implements View.OnClickListener {

	final CompanyInputActivity activity;

	CompanyInputBackClickListener(CompanyInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
