/*
 * Click listener that opens PubSalaryActivity, filling company_id_key and at_company_name_key from
 * the activity's userInfo once that has loaded.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class SalaryGetPubSalaryClickListener implements View.OnClickListener {

	final SalaryGetSearchChanceActivity activity;

	SalaryGetPubSalaryClickListener(
			SalaryGetSearchChanceActivity salaryGetSearchChanceActivity) {
		activity = salaryGetSearchChanceActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activityContext,
				PubSalaryActivity.class);
		// While userInfo is still null the screen opens anyway, just without the two company
		// extras.
		if (activity.userInfo != null) {
			intent.putExtra("company_id_key", activity.userInfo.companyId);
			intent.putExtra("at_company_name_key", activity.userInfo.companyShortName);
		}
		activity.startActivity(intent);
	}
}
