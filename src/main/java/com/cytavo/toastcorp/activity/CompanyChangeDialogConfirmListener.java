/*
 * Confirm handler for the company change dialog: closes the dialog, then sends the user on to
 * company matching.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class CompanyChangeDialogConfirmListener implements View.OnClickListener {

	final CompanyChangeActivity activity;
	private final AlertDialogHelper dialog;

	CompanyChangeDialogConfirmListener(CompanyChangeActivity activity,
			AlertDialogHelper dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before goToCompanyMatching runs.
		dialog.dismiss();
		activity.goToCompanyMatching();
	}
}
