/*
 * Button handler on the phone modify screen; each tap calls requestSendCode on PhoneModifyActivity
 * and reads no input field.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneModifyRefreshClickListener implements View.OnClickListener {

    final PhoneModifyActivity activity;

    PhoneModifyRefreshClickListener(PhoneModifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 请求验证码
        activity.requestSendCode();
    }
}
