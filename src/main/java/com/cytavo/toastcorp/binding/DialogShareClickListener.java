/*
 * Click handler for a settings dialog offering a third-party account; it dismisses the dialog,
 * then asks the owning fragment to bind the platform fixed at construction.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

class DialogShareClickListener implements View.OnClickListener {

	final SettingsFragment owner;

	private final AlertDialogHelper dialog;

	/**
	 * Platform chosen when the listener is built, passed unchanged to every bind request.
	 */
	private final SHARE_MEDIA media;

	DialogShareClickListener(SettingsFragment owner, AlertDialogHelper dialog,
			SHARE_MEDIA media) {
		this.owner = owner;
		this.dialog = dialog;
		this.media = media;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.requestThirdPartyBind(media);
	}

}
