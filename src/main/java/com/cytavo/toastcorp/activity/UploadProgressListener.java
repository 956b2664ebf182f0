/*
 * Turns byte-level upload progress into whole percentages and posts each one to the chat's
 * uiHandler as msg.what.
 */
package com.cytavo.toastcorp.activity;

import android.os.Message;

import com.cytavo.toastcorp.utils.http.ProgressRequestEntity;

/**
 * 上传进度监听器
 * 
 */
class UploadProgressListener implements ProgressRequestEntity.ProgressListener {

	final ChatActivity activity;
	long totalSize;

	UploadProgressListener(ChatActivity activity) {
		this.activity = activity;
		totalSize = -1;
	}

	@Override
	public void onProgress(long progress) {
		// 300 of 1200 bytes gives 25; any result above 100 is capped at 100.
		float tmpProcess = ((float) progress / (float) totalSize) * 100;
		int process = (int) tmpProcess < 100 ? (int) tmpProcess : 100;
		Message msg = new Message();
		msg.what = process;
		activity.uiHandler.sendMessage(msg);
	}

	@Override
	public void onFinish(long totalSize) {
		// totalSize is set here and holds -1 until onFinish is called.
		this.totalSize = totalSize;
	}
}
