/*
 * Click handler for a settings dialog's close button; it only dismisses the dialog it was given
 * and makes no call on the owning fragment.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class DialogCloseClickListener implements View.OnClickListener {

	final SettingsFragment owner;

	private final AlertDialogHelper dialog;

	DialogCloseClickListener(SettingsFragment owner, AlertDialogHelper dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
