/*
 * Bar-chart click listener that opens BgzCompanyJobActivity for the clicked bar. It sends
 * companyId, that bar's positionId from belongCompanyMap and the remaining salary search count.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;

import com.cytavo.toastcorp.widget.BarView;

class SalaryMainBelongCompanyListener implements BarView.OnBarClickListener {

	final SalaryMainActivity activity;

	SalaryMainBelongCompanyListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onBarClick(BarView barView, int position) {
		// Without userInfoResponse the remaining count is unknown, so the click is ignored.
		if (activity.userInfoResponse == null) {
			return;
		}
		Intent intent = new Intent(activity.context,
				BgzCompanyJobActivity.class);
		intent.putExtra("company_id_key", new StringBuilder(
				String.valueOf(activity.companyId)).toString());
		// position indexes belongCompanyMap directly, e.g. the bar at position 2 reads get(2).
		intent.putExtra("positionId", new StringBuilder(
				String.valueOf(activity.salaryMainResponse.getBelongCompanyMap().get(position).getPositionId())).toString());
		intent.putExtra("remainedChance", activity.userInfoResponse.availableSalarySearchCnt);
		activity.context.startActivity(intent);
	}
}
