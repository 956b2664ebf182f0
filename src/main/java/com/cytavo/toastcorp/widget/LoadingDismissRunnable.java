/*
 * Dismisses the given LoadingDialog when run, but only if it is still showing.
 */
package com.cytavo.toastcorp.widget;

class LoadingDismissRunnable implements Runnable {

	final LoadingDialog dialog;

	LoadingDismissRunnable(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.isShowing())
			dialog.dismiss();
	}

}
