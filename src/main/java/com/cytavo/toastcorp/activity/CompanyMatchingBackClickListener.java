/*
 * Closes the company matching screen when its back control is tapped, by finishing that activity.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司选择页后退按钮点击监听器
 * 
 */
class CompanyMatchingBackClickListener implements View.OnClickListener {

	final CompanyMatchingActivity activity;

	CompanyMatchingBackClickListener(CompanyMatchingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
