/*
 * Resend handler on the registration screen; each tap asks for a new code for the phoneNumber
 * already stored on PhoneRegistActivity, and reads no input field.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneRegistResendClickListener implements View.OnClickListener {

    final PhoneRegistActivity activity;

    PhoneRegistResendClickListener(PhoneRegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 重新请求验证码
        activity.requestSendCode(activity.phoneNumber);
    }
}
