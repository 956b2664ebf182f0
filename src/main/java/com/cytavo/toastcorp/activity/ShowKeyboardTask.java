/*
 * Shows the soft keyboard for replyEdit of the given ToastDetailUI when a Timer runs this task;
 * the service is fetched through the edit's own context.
 */
package com.cytavo.toastcorp.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final ToastDetailUI toastDetailUi;

    ShowKeyboardTask(ToastDetailUI toastDetailUi) {
        this.toastDetailUi = toastDetailUi;
    }

    @Override
    public void run() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager)this.toastDetailUi.replyEdit.getContext().getSystemService("input_method");
        inputMethodManager.showSoftInput(this.toastDetailUi.replyEdit, 0);
    }
}
