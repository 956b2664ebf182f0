/*
 * Back button handler for PhoneModifyActivity; a tap finishes the activity and closes the phone
 * modify screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneModifyBackClickListener implements View.OnClickListener {

    final PhoneModifyActivity activity;

    PhoneModifyBackClickListener(PhoneModifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
