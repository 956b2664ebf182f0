/*
 * Text watcher for the feedback box of FeedBackActivity; the work is done in afterTextChanged,
 * once the edit has been applied.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the submit button and the remaining-characters count in step with the feedback text.
 */
class FeedBackTextWatcher implements TextWatcher {

    private final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Read once so that both updates get the same value; typing a fourth character into abc
        // passes 4 to each.
        int length = s.length();
        activity.updateSubmitState(length);
        activity.updateCountText(length);
    }

}
