/*
 * Click handler that only dismisses the settings dialog passed at construction; the owning
 * fragment is stored but not called when clicked.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class DialogDismissClickListener implements View.OnClickListener {

	final SettingsFragment owner;
	private final AlertDialogHelper dialog;

	DialogDismissClickListener(SettingsFragment owner, AlertDialogHelper dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
