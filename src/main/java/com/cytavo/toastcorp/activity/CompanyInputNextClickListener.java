/*
 * Moves from the company input screen to CompanyMatchingActivity when the next button is tapped.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司输入页下一步按钮点击监听器
 * 
 */
class CompanyInputNextClickListener implements View.OnClickListener {

	final CompanyInputActivity activity;

	CompanyInputNextClickListener(CompanyInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startTargetActivity(CompanyMatchingActivity.class);
	}
}
