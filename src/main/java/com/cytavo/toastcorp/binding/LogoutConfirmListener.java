/*
 * Click handler for the confirm button of SettingsFragment's logout dialog; it dismisses the
 * dialog first, then calls the fragment's logout, which clears the session and opens the login
 * screen.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class LogoutConfirmListener implements View.OnClickListener {

	private final AlertDialogHelper dialog;
	final SettingsFragment fragment;
	
	LogoutConfirmListener(SettingsFragment fragment, AlertDialogHelper dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.logout();
	}

}
