/*
 * Finishes the feedback activity when the close control is clicked, with no confirmation step.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class FeedBackCloseClickListener implements View.OnClickListener {

    private final FeedBackActivity activity;

    FeedBackCloseClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
