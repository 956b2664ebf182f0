/*
 * Runnable that scrolls the activity's scrollView vertically by minus bottomOffset each time it
 * runs.
 */
package com.cytavo.toastcorp.activity;

class PubToastAutoScrollRunnable implements Runnable {

	final PubToastActivity activity;

	PubToastAutoScrollRunnable(PubToastActivity pubToastActivity) {
		activity = pubToastActivity;
	}

	public void run() {
		activity.scrollView.scrollBy(0, -activity.bottomOffset);
	}
	
}
