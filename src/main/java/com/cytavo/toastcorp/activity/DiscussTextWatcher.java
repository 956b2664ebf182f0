/*
 * Text watcher for the comment box of PubDiscussAcitivity; only onTextChanged does any work,
 * passing the new length to the activity.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the submit button and the remaining-character count in step with the comment text.
 */
class DiscussTextWatcher implements TextWatcher {

    final PubDiscussAcitivity activity;

    DiscussTextWatcher(PubDiscussAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the change, so a paste or a deletion of several characters is
        // measured the same way as a single keystroke.
        activity.updateSubmitButton(s.length());
        activity.updateCountText(s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
