/*
 * Runnable that just calls the activity's adjustScrollForTheme, so that call can be posted to run
 * later.
 */
package com.cytavo.toastcorp.activity;

class PubToastInitRunnable implements Runnable {

	final PubToastActivity activity;

	PubToastInitRunnable(PubToastActivity pubToastActivity) {
		activity = pubToastActivity;
	}

	public void run() {
		activity.adjustScrollForTheme();
	}
	
}
