/*
 * Back button handler for PhoneRegistActivity; a tap finishes the activity and closes the
 * registration screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneRegistBackClickListener implements View.OnClickListener {

    final PhoneRegistActivity activity;

    PhoneRegistBackClickListener(PhoneRegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
