/*
 * Exit handler for the reply screen's popup. It dismisses the popup first, then goes back through
 * onBackPressed, then unregisters the activity from the default EventBus.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

import de.greenrobot.event.EventBus;

class ReplyExitClickListener implements View.OnClickListener {

	final ReplyAcitivity activity;
	private final AlertDialogHelper popup;

	ReplyExitClickListener(ReplyAcitivity replyAcitivity,
			AlertDialogHelper popup2) {
		this.activity = replyAcitivity;
		this.popup = popup2;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		activity.onBackPressed();
		EventBus.getDefault().unregister(activity);	
	}
}
