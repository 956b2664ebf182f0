package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * Opens the activity's more menu (view post / burn letter) on click.
 */
class ChatActionClickListener2 implements View.OnClickListener {

	final ChatActivity activity;

	ChatActionClickListener2(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMoreMenu();
	}
}
