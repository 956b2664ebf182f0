/*
 * Runnable that shifts the activity's scrollView by minus bottomOffset pixels on the y axis when
 * run.
 */
package com.cytavo.toastcorp.activity;

class PubToastScrollRunnable implements Runnable {

	final PubToastActivity activity;

	PubToastScrollRunnable(PubToastActivity pubToastActivity) {
		activity = pubToastActivity;
	}

	public void run() {
		activity.scrollView.scrollBy(0, -activity.bottomOffset);
	}
	
}
