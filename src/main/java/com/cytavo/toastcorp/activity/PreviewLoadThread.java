/*
 * Runs the preview image download off the main thread by calling downloadImage from run.
 */
package com.cytavo.toastcorp.activity;

/**
 * 加载线程
 * 
 */
class PreviewLoadThread extends Thread {

	final ChatPreviewImageActivity activity;

	PreviewLoadThread(ChatPreviewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.downloadImage();
		super.run();
	}
}
