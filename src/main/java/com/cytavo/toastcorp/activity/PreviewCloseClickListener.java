/*
 * Closes the image preview screen when its close button is tapped, by finishing that activity.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 预览页关闭按钮点击监听器
 * 
 */
class PreviewCloseClickListener implements View.OnClickListener {

	final ChatPreviewImageActivity activity;

	PreviewCloseClickListener(ChatPreviewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
