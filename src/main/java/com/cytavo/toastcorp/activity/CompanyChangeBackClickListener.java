/*
 * Closes the company change screen when its back control is tapped, by finishing that activity.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司修改页后退按钮监听器
 *
 */
class CompanyChangeBackClickListener implements View.OnClickListener {

	final CompanyChangeActivity activity;

	CompanyChangeBackClickListener(CompanyChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
