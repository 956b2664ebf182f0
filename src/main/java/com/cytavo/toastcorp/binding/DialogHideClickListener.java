/*
 * Click handler that hides a settings dialog by dismissing it, without calling anything on the
 * owning fragment it keeps.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class DialogHideClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	private final AlertDialogHelper dialog;

	DialogHideClickListener(SettingsFragment owner, AlertDialogHelper dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
