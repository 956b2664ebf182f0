/*
 * View click listener that only dismisses the AlertDialogHelper popup it was built with, leaving
 * the reply activity where it is.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class ReplyPopupClickListener implements View.OnClickListener {

	final ReplyAcitivity activity;
	private final AlertDialogHelper popup;

	ReplyPopupClickListener(ReplyAcitivity replyAcitivity,
			AlertDialogHelper popup2) {
		this.activity = replyAcitivity;
		this.popup = popup2;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
