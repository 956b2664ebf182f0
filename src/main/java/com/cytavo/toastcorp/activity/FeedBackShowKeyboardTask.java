/*
 * Shows the soft keyboard for the feedback box. As a TimerTask, it runs on the Timer's thread at
 * whatever time it is scheduled for.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class FeedBackShowKeyboardTask extends TimerTask {

    private final FeedBackActivity activity;

    FeedBackShowKeyboardTask(FeedBackActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The InputMethodManager comes from the edit box's own context; flag 0 requests the
        // keyboard with no extra options.
        InputMethodManager imm = (InputMethodManager) activity.feedbackEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.feedbackEdit, 0);
    }
}
