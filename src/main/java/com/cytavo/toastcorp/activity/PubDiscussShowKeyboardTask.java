/*
 * Timer task that opens the soft keyboard for the discussion screen's contentInput field.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class PubDiscussShowKeyboardTask extends TimerTask {

    final PubDiscussAcitivity activity;

    PubDiscussShowKeyboardTask(PubDiscussAcitivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // The input method manager is fetched from the field's own context. Flag 0 asks for the
        // keyboard without the implicit or forced options.
        InputMethodManager inputManager = (InputMethodManager)
                activity.contentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.contentInput, 0);
    }
}
