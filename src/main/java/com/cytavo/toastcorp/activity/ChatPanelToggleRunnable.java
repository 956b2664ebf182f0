/*
 * Toggles the chat's more panel and is posted by ChatInputClickListener 600 ms after it hides the
 * keyboard. Opening the panel also moves the message list selection to getCount().
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 聊天面板切换任务
 * 
 */
class ChatPanelToggleRunnable implements Runnable {

	final ChatInputClickListener host;

	ChatPanelToggleRunnable(ChatInputClickListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host.activity.morePanel.getVisibility() == View.VISIBLE) {
			host.activity.morePanel.setVisibility(View.GONE);
		} else {
			host.activity.morePanel.setVisibility(View.VISIBLE);
			host.activity.messageList.setSelection(host.activity.chatAdapter
					.getCount());
		}
	}
}
