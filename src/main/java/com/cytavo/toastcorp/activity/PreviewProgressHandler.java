/*
 * Updates the image preview on the handler's thread from download messages. what 1 carries the
 * bytes received so far in arg1, 2 marks completion and loads the local image, and 3 marks
 * failure.
 */
package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 图片进度处理器
 * 
 */
class PreviewProgressHandler extends Handler {

	final ChatPreviewImageActivity activity;

	PreviewProgressHandler(ChatPreviewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 下载中
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.percentText.setVisibility(View.VISIBLE);
			int downloadNow = msg.arg1;
			// Integer percentage of contentLength: 2500 of 10000 bytes gives 25.
			int percent = downloadNow * 100 / activity.contentLength;
			activity.percentText.setText(percent + "%");
			activity.progressBar.setProgress(percent);
			int[] progressLoc = new int[2];
			activity.progressBar.getLocationOnScreen(progressLoc);
			activity.totalHeight = progressLoc[0];
			activity.totalWidth = activity.progressBar.getMeasuredWidth();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.percentText
					.getLayoutParams();
			// The label moves right in proportion to progress: with totalHeight 40 and width 600,
			// 25% gives 20 + 150 = 170 px.
			params.leftMargin = activity.totalHeight / 2 + percent
					* activity.totalWidth / 100;
			activity.percentText.setLayoutParams(params);
			break;
		case 2:// 下载完成
			activity.progressBar.setVisibility(View.GONE);
			activity.percentText.setVisibility(View.GONE);
			activity.loadLocalImage();
			break;
		case 3:// 下载失败
			// Failure only hides the progress views; no image is loaded.
			activity.progressBar.setVisibility(View.GONE);
			activity.percentText.setVisibility(View.GONE);
			break;
		}
		super.handleMessage(msg);
	}
}
