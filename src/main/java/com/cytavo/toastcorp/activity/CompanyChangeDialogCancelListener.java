/*
 * Closes the given dialog when its cancel button is tapped and leaves the company change screen as
 * it was.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

/**
 * 对话框取消按钮点击监听器
 * 
 */
class CompanyChangeDialogCancelListener implements View.OnClickListener {

	final CompanyChangeActivity activity;
	private final AlertDialogHelper dialog;

	CompanyChangeDialogCancelListener(CompanyChangeActivity activity,
			AlertDialogHelper dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only the dialog is closed; no call is made on the activity.
		dialog.dismiss();
	}
}
