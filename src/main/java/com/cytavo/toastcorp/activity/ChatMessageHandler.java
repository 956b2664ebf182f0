/*
 * Applies upload progress to the chat's progress dialog on the handler's thread.
 */
package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 进度消息处理器
 * 
 */
class ChatMessageHandler extends Handler {

	final ChatActivity activity;

	ChatMessageHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what carries the percentage from UploadProgressListener, at most 100; messages
		// arriving while no dialog exists are dropped.
		if (activity.uploadProgressDialog != null) {
			activity.uploadProgressDialog.setProgress(msg.what);
		}
	}
}
