/*
 * Back button handler for PrivateLetterListActivity; a tap finishes the activity and closes the
 * private letter list.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PrivateLetterBackClickListener implements View.OnClickListener {

    final PrivateLetterListActivity activity;

    PrivateLetterBackClickListener(PrivateLetterListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
