package com.cytavo.toastcorp.activity;

/**
 * Task that calls uploadPickedImage on whatever thread runs it.
 */
class ChatRefreshRunnable2 implements Runnable {

	final ChatActivity activity;

	ChatRefreshRunnable2(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uploadPickedImage();
	}
}
