/*
 * Single click handler for every button on the login screen, told apart by view id. Phone login
 * and registration open their own screens, and the three platform buttons start authorization
 * through LoginActivity.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_login_btn) {
            // Started without finishing LoginActivity, so going back returns here.
            activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
        } else if (v.getId() == R.id.phone_regist_btn) {
            // 注册
            Intent intent = new Intent(activity, PhoneInputActivity.class);
            // Only the registration path sends in_flag_key; PhoneLoginActivity gets no extras.
            intent.putExtra("in_flag_key", 1);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.btnTencent) {
            activity.authorize(SHARE_MEDIA.QZONE);
        } else if (v.getId() == R.id.btnSina) {
            activity.authorize(SHARE_MEDIA.SINA);
        } else if (v.getId() == R.id.btnweixin) {
            // 微信授权要有微信客户端
            if (!NetworkUtils.isAppInstalled(activity, "com.tencent.mm")) {
                // Reached when the WeChat package is not installed; the return below skips
                // authorization.
                Toast.makeText(activity, "手机上没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.authorize(SHARE_MEDIA.WEIXIN);
        }
    }
}
