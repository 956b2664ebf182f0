/*
 * Click listener that opens SalaryGetSearchChanceActivity. It adds the loaded shareModelList as
 * the shareInfoList extra only when shareInfoListResponse exists, and the Serializable cast
 * selects the matching putExtra overload.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class SalaryMainSearchChanceClickListener implements View.OnClickListener {

	final SalaryMainActivity activity;

	SalaryMainSearchChanceClickListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,
				SalaryGetSearchChanceActivity.class);
		if (activity.shareInfoListResponse != null) {
			intent.putExtra("shareInfoList",
					(Serializable) activity.shareInfoListResponse.shareModelList);
		}
		activity.startActivity(intent);
	}
}
