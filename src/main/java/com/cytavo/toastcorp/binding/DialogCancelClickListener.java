/*
 * Click handler for a settings dialog's cancel button; it only closes the dialog it was built with
 * and leaves the owning fragment untouched.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class DialogCancelClickListener implements View.OnClickListener {

	final SettingsFragment owner;

	private final AlertDialogHelper dialog;

	DialogCancelClickListener(SettingsFragment owner, AlertDialogHelper dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
