/*
 * Click handler for hot position entry 3. Clicks before salaryMainResponse loads do nothing; after
 * that the remaining search count picks a toast, the no-chance dialog or
 * BgzJobCompanyListActivity.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cytavo.toastcorp.bean.BgzHotPositionBean;

class SalaryMainFourthHotPositionListener implements View.OnClickListener {

	final SalaryMainActivity activity;

	SalaryMainFourthHotPositionListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.salaryMainResponse != null) {
			if (activity.userInfoResponse == null) {
				// Missing userInfoResponse means the count is unknown, so a toast says it was not
				// obtained.
				Toast.makeText(activity.context, "未获取到剩余查询次数信息", Toast.LENGTH_SHORT).show();
			} else {
				// Counts of zero or less show the no-chance dialog; e.g. 5 passes and travels on
				// as remainedChance.
				if (activity.userInfoResponse.availableSalarySearchCnt <= 0) {
					activity.showNoChanceDialog();
				} else {
					Intent intent = new Intent(activity.context,
							BgzJobCompanyListActivity.class);
					intent.putExtra("positionId", new StringBuilder(
							String.valueOf(((BgzHotPositionBean) activity.salaryMainResponse.getHotPositionMap().get(3)).getPositionId()))
							.toString());
					intent.putExtra("remainedChance",
							activity.userInfoResponse.availableSalarySearchCnt);
					activity.startActivity(intent);
				}
			}
		}
	}

}
