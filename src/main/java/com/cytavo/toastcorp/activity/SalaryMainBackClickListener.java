/*
 * Click listener that forwards a click to the salary main activity's onBackPressed, acting as its
 * back button.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class SalaryMainBackClickListener implements View.OnClickListener {
	final SalaryMainActivity activity;

	SalaryMainBackClickListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
