package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * Closes the progress dialog on click. uploadProgressDialog must be non-null when this fires.
 */
class ChatPanelClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatPanelClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.uploadProgressDialog.dismiss();
	}
}
