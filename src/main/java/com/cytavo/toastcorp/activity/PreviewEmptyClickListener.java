/*
 * Click listener with an empty onClick, so a view given it handles taps without any effect.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 预览页空点击监听器
 * 
 */
class PreviewEmptyClickListener implements View.OnClickListener {

	final ChatPreviewImageActivity activity;

	PreviewEmptyClickListener(ChatPreviewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}

}
