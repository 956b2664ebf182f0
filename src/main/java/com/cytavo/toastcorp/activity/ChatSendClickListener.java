/*
 * Sends the typed text as a letter on tap, but only when it has non-whitespace content.
 */
package com.cytavo.toastcorp.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 信件发送按钮点击监听器
 * 
 */
class ChatSendClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatSendClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Input of only spaces, such as "   ", trims to empty and is ignored.
		if (TextUtils.isEmpty(activity.commentEdit.getText().toString().trim())) {
			return;
		}
		activity.sendTextLetter();
	}
}
