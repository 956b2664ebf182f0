package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class SalaryMainCompanyJobsClickListener implements View.OnClickListener {

	final SalaryMainActivity activity;

	SalaryMainCompanyJobsClickListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onClick(View v) {
		// Unlike the hot listeners, this skips the search count check and sends no remainedChance.
		Intent intent = new Intent(activity.context,
				BgzCompanyJobListActivity.class);
		intent.putExtra("company_id_key", new StringBuilder(
				String.valueOf(activity.companyId)).toString());
		activity.context.startActivity(intent);
	}
}
