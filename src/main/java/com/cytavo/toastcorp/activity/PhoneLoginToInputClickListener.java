/*
 * Opens PhoneInputActivity from the login screen and passes the integer 2 under the extra key
 * in_flag_key.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class PhoneLoginToInputClickListener implements View.OnClickListener {

    final PhoneLoginActivity activity;

    PhoneLoginToInputClickListener(PhoneLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 跳转到手机号输入页面
        Intent intent = new Intent(activity, PhoneInputActivity.class);
        // 新建一个标记键值对,将状态传递给相应的页面
        intent.putExtra("in_flag_key", 2);
        // The login activity is not finished here, so it stays open under the new screen.
        activity.startActivity(intent);
    }
}
