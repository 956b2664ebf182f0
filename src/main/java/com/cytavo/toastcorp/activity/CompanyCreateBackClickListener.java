/*
 * Closes the company create screen when its back control is tapped, by finishing that activity.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司创建页后退按钮点击监听器
 * 
 */
class CompanyCreateBackClickListener implements View.OnClickListener {

	final CompanyCreateActivity activity;

	CompanyCreateBackClickListener(CompanyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
