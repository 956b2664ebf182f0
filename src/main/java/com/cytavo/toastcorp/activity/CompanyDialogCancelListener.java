/*
 * Closes the given dialog when its cancel button is tapped on the company page; no call is made on
 * the activity.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

/**
 * 对话框取消按钮点击监听器
 * 
 */
class CompanyDialogCancelListener implements View.OnClickListener {

	final CompanyActivity activity;
	private final AlertDialogHelper dialog;

	CompanyDialogCancelListener(CompanyActivity activity,
			AlertDialogHelper dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
