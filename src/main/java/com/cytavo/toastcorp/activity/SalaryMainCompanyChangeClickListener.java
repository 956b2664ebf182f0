/*
 * Click listener that launches CompanyChangeActivity on every click, without checking whether
 * salary data or user info has loaded.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class SalaryMainCompanyChangeClickListener implements View.OnClickListener {

	final SalaryMainActivity activity;

	SalaryMainCompanyChangeClickListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onClick(View v) {
		// Opens CompanyChangeActivity with no extras, started through context.
		Intent intent = new Intent(activity.context,
				CompanyChangeActivity.class);
		activity.context.startActivity(intent);
	}
}
