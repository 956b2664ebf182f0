/*
 * Share button handler that waits for salaryMainResponse and fetches the share list first if it is
 * missing. Otherwise it shares through ShareUtils with a SalaryMainShareCallback.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.utils.ShareUtils;

class SalaryMainShareClickListener implements View.OnClickListener {

	final SalaryMainActivity activity;

	SalaryMainShareClickListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.salaryMainResponse != null) {

			if (activity.shareInfoListResponse == null) {
				activity.requestShareInfoList();
			} else {
				ShareUtils.shareFromInfoList(activity.shareService,
						activity, 4,
						activity.shareInfoListResponse.shareModelList,
						new SalaryMainShareCallback(this));

				// Sharing also closes noChanceDialog, which must exist here because it is
				// dismissed without a null check.
				activity.noChanceDialog.dismiss();
			}
		}
	}
}
