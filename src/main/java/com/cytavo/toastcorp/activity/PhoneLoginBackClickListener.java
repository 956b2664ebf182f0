/*
 * Back button handler for PhoneLoginActivity; a tap finishes the activity and closes the phone
 * login screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneLoginBackClickListener implements View.OnClickListener {

    final PhoneLoginActivity activity;

    PhoneLoginBackClickListener(PhoneLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
