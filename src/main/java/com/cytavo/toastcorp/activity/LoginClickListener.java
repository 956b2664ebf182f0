package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.R;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_login_btn) {
            activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
        } else if (v.getId() == R.id.phone_regist_btn) {
            // 注册
            Intent intent = new Intent(activity, PhoneInputActivity.class);
            intent.putExtra("in_flag_key", 1);
            activity.startActivity(intent);
        }
    }
}
