/*
 * Dialog cancel listener that calls cancel(true) on the activity's httpHandler when one exists,
 * then clears submitting in every case.
 */
package com.cytavo.toastcorp.activity;

import android.content.DialogInterface;

class PubToastCancelListener implements DialogInterface.OnCancelListener {

	final PubToastActivity activity;

	PubToastCancelListener(PubToastActivity pubToastActivity) {
		activity = pubToastActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.httpHandler != null)
			activity.httpHandler.cancel(true);
		activity.submitting = false;
	}
}
