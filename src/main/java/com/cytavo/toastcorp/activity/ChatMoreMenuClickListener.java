/*
 * Click handler that forwards every tap to ChatActivity.showMoreMenu; which view was tapped is
 * ignored.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * Opens the activity's more menu (view post / burn letter) on click.
 */
class ChatMoreMenuClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatMoreMenuClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMoreMenu();
	}
}
