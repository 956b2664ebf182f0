/*
 * When the chat input gains focus, hides the more panel if it is visible; losing focus changes
 * nothing.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ChatInputFocusListener implements View.OnFocusChangeListener{

	final ChatActivity activity;

	ChatInputFocusListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (activity.morePanel.getVisibility() == View.VISIBLE) {
				activity.morePanel.setVisibility(View.GONE);
			}
		}
	}
}
