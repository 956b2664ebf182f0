/*
 * Share button handler. While shareInfoList is null it only calls requestShareInfoList and shares
 * nothing on that click; otherwise it shares through ShareUtils, passing 4 and a
 * SalaryGetShareCallback.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.utils.ShareUtils;

class SalaryGetShareClickListener implements View.OnClickListener {

	final SalaryGetSearchChanceActivity activity;

	SalaryGetShareClickListener(
			SalaryGetSearchChanceActivity salaryGetSearchChanceActivity) {
		activity = salaryGetSearchChanceActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.shareInfoList == null) {
			activity.requestShareInfoList();
		} else {
			ShareUtils.shareFromInfoList(activity.shareService, activity,
					4, activity.shareInfoList,
					new SalaryGetShareCallback(this));
		}

	}
	
}
