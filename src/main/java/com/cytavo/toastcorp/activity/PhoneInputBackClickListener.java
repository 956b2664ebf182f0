/*
 * Back button handler for PhoneInputActivity; a tap finishes the activity and closes the phone
 * input screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneInputBackClickListener implements View.OnClickListener {

    final PhoneInputActivity activity;

    PhoneInputBackClickListener(PhoneInputActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
