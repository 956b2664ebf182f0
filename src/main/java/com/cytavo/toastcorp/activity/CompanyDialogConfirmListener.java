/*
 * Confirm button of a company page dialog: closes the dialog, then calls followCompany with the
 * page's companyId and the value 2.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

/**
 * 对话框确认按钮点击监听器
 * 
 */
class CompanyDialogConfirmListener implements View.OnClickListener {

	final CompanyActivity activity;
	private final AlertDialogHelper dialog;

	CompanyDialogConfirmListener(CompanyActivity activity,
			AlertDialogHelper dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.followCompany(activity.companyInfo.companyId, 2);
	}

}
