/*
 * Saves the previewed image to the SD card when the save button is tapped.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 预览页保存按钮点击监听器
 * 
 */
class PreviewActionClickListener implements View.OnClickListener {

	final ChatPreviewImageActivity activity;

	PreviewActionClickListener(ChatPreviewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveImageToSdCard();
	}
}
