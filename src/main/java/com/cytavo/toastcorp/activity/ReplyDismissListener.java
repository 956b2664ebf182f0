/*
 * Dialog button listener that dismisses the clicked dialog for any button, leaving the reply
 * activity untouched.
 */
package com.cytavo.toastcorp.activity;

import android.content.DialogInterface;

class ReplyDismissListener implements DialogInterface.OnClickListener {

	final ReplyAcitivity activity;

	ReplyDismissListener(ReplyAcitivity replyAcitivity) {
		activity = replyAcitivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
