/*
 * TimerTask that fetches the InputMethodManager through contentEdit's own context and asks it to
 * show the soft keyboard for contentEdit, passing no flags.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ReplyShowKeyboardTask extends TimerTask {

	final ReplyAcitivity activity;

	ReplyShowKeyboardTask(ReplyAcitivity replyAcitivity) {
		activity = replyAcitivity;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity.contentEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.contentEdit, 0);
	}
}
