/*
 * On submit, reads the phone field with surrounding spaces trimmed and checks it with
 * validatePhone. Only an accepted number is kept and sent.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class PhoneInputSubmitClickListener implements View.OnClickListener {

    final PhoneInputActivity activity;

    PhoneInputSubmitClickListener(PhoneInputActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 获取输入的文字并验证
        String phone = activity.phoneEdit.getText().toString().trim();
        if (activity.validatePhone(phone)) {
            // The number is saved on the activity before the cellphone check request starts; a
            // rejected number leaves phoneNumber unchanged.
            activity.phoneNumber = phone;
            // 提交手机号
            activity.requestCheckCellphone(phone);
        }
    }
}
