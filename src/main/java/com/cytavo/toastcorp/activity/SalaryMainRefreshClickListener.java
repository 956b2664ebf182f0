/*
 * Click listener whose only action is dismissing noChanceDialog, which must already exist because
 * it is used without a null check.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class SalaryMainRefreshClickListener implements View.OnClickListener {

	final SalaryMainActivity activity;

	SalaryMainRefreshClickListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onClick(View v) {
		activity.noChanceDialog.dismiss();
	}
}
