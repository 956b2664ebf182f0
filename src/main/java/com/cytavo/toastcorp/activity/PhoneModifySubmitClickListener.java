/*
 * Submits the verification code on the phone modify screen. The trimmed code is checked with
 * validateCode and is sent only if accepted.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneModifySubmitClickListener implements View.OnClickListener {

    final PhoneModifyActivity activity;

    PhoneModifySubmitClickListener(PhoneModifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 获取输入的文字并验证
        String code = activity.codeEdit.getText().toString().trim();
        if (activity.validateCode(code)) {
            // The phone number comes from the activity's stored phoneNumber, not from any field on
            // this screen.
            activity.requestVerifyCode(activity.phoneNumber, code);
        }
    }
}
