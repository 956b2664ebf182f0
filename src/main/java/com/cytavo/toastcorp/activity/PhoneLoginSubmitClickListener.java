/*
 * Login button handler: reads the phone and password fields and sends the login request only when
 * validateInput accepts both values.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneLoginSubmitClickListener implements View.OnClickListener {

    final PhoneLoginActivity activity;

    PhoneLoginSubmitClickListener(PhoneLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so " 123 " and "123" are validated and sent the same way.
        String phone = activity.phoneEdit.getText().toString().trim();
        String password = activity.passwordEdit.getText().toString().trim();
        if (activity.validateInput(phone, password)) {
            activity.requestLogin(phone, password);
        }
    }
}
