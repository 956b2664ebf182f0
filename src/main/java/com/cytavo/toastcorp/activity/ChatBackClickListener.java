/*
 * Routes the chat screen's back control through onBackPressed, so it acts like the system back
 * key.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 聊天页返回按钮点击监听器
 * 
 */
class ChatBackClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatBackClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
