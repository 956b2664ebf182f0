/*
 * Receives the result of the third-party authorization started by LoginActivity.authorize and
 * turns a successful bundle into a server login request.
 */
package com.cytavo.toastcorp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * 第三方登录的授权结果：成功时用uid和token登录，取消时什么也不做
 */
class LoginAuthListener implements SocializeListeners.UMAuthListener {

	final LoginActivity activity;

	LoginAuthListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		// Errors and results without a uid show the same toast, and no login request is sent.
		Toast.makeText(activity, R.string.auth_callback_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
			// 新浪可能以access_key返回token
			String token = value.containsKey("access_token") ? value.getString("access_token")
					: value.getString("access_key");
			// If neither token key is present, the token is null and is still sent; expires_in is
			// also passed as given and may be null.
			activity.requestThirdPartyLogin(platform, token, value.getString("expires_in"),
					value.getString("uid"));
		} else {
			Toast.makeText(activity, R.string.auth_callback_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}
}
