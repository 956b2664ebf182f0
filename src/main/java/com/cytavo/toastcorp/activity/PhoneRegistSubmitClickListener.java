/*
 * Registration submit handler: it trims the code and password, checks both with validateInput, and
 * if they pass sends the register request.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneRegistSubmitClickListener implements View.OnClickListener {

    final PhoneRegistActivity activity;

    PhoneRegistSubmitClickListener(PhoneRegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.codeEdit.getText().toString().trim();
        String password = activity.passwordEdit.getText().toString().trim();
        if (activity.validateInput(code, password)) {
            // The phone number is not read from a field here; it is whatever the activity already
            // holds in phoneNumber.
            activity.requestRegister(activity.phoneNumber, code, password);
        }
    }
}
