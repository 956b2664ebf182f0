/*
 * Starts CompanyInputActivity through ChooseIdentityActivity.startTargetActivity when the company
 * option is tapped.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 找公司按钮点击监听器
 * 
 */
class ChooseCompanyClickListener implements View.OnClickListener {

	final ChooseIdentityActivity activity;

	ChooseCompanyClickListener(ChooseIdentityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startTargetActivity(CompanyInputActivity.class);
	}
}
