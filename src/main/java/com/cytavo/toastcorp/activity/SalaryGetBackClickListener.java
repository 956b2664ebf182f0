/*
 * Click listener that handles a click like the Back key by calling onBackPressed on the
 * search-chance activity.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class SalaryGetBackClickListener implements View.OnClickListener {

	final SalaryGetSearchChanceActivity activity;

	SalaryGetBackClickListener(
			SalaryGetSearchChanceActivity salaryGetSearchChanceActivity) {
		activity = salaryGetSearchChanceActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
