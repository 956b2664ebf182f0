/*
 * Click handler for a settings dialog's confirm button; it dismisses the dialog first and then
 * asks the owning fragment to run its cellphone check.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class DialogConfirmClickListener implements View.OnClickListener {

	final SettingsFragment owner;

	private final AlertDialogHelper dialog;

	DialogConfirmClickListener(SettingsFragment owner, AlertDialogHelper dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.requestCheckCellphone();
	}

}
