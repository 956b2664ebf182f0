package com.cytavo.toastcorp.activity;

import android.content.DialogInterface;

class PubSalaryCancelListener implements DialogInterface.OnCancelListener {

    final PubSalaryActivity activity;

    PubSalaryCancelListener(PubSalaryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // requestHandler is null when no request exists; submitting is cleared either way, so the
        // flag does not stay set.
        if (activity.requestHandler != null) {
            activity.requestHandler.cancel(true);
        }
        activity.submitting = false;
    }
}
