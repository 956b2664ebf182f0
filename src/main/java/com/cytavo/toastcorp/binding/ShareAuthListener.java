/*
 * Receives the outcome of a third-party authorization started from the settings fragment and turns
 * a success into a bind. On completion it reads the uid, access token and expiry from the returned
 * bundle, logs an analytics event for Sina Weibo, QQ zone or WeChat, then stores the platform flag
 * on the fragment, sends the login through the fragment and records the token in its bind store.
 * An error, or a result without a uid, shows the bind-failure toast; start and cancel do nothing.
 */
package com.cytavo.toastcorp.binding;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录
 *
 */
class ShareAuthListener implements SocializeListeners.UMAuthListener {

	final SettingsFragment owner;

	ShareAuthListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		Toast.makeText(owner.context, R.string.bindfail,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle value,
			SHARE_MEDIA platform) {
		// A null bundle or a missing or empty uid counts as a failure and falls to the toast in
		// the else branch.
		if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
			String token = null;
			String expired = "";
			String uid = value.getString("uid");
			// Sina may return the token as access_token or as access_key, and expires_in is
			// optional, so expired stays an empty string when it is absent.
			if (platform == SHARE_MEDIA.SINA) {
				if (value.containsKey("access_token")) {
					token = value.getString("access_token");
				} else {
					token = value.getString("access_key");
				}
				if (value.containsKey("expires_in")) {
					expired = value.getString("expires_in");
				}
				// The event is keyed by the localized binding_setting string, with one entry
				// naming which binding happened.
				Map<String, String> map = new HashMap<String, String>();
				map.put(owner.context.getResources().getString(
						R.string.Binding_setting_weibo_binding), "新浪微博绑定");
				MobclickAgent.onEvent(
						owner.context,
						owner.context.getResources().getString(
								R.string.binding_setting), map);
			} else if (platform == SHARE_MEDIA.QZONE) {
				token = value.getString("access_token");
				expired = value.getString("expires_in");
				Map<String, String> map = new HashMap<String, String>();
				map.put(owner.context.getResources().getString(
						R.string.Binding_setting_qq_binding), "QQ绑定");
				MobclickAgent.onEvent(
						owner.context,
						owner.context.getResources().getString(
								R.string.binding_setting), map);
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				token = value.getString("access_token");
				expired = value.getString("expires_in");
				Map<String, String> map = new HashMap<String, String>();
				map.put(owner.context.getResources().getString(
						R.string.Binding_setting_weixin_binding), "微信绑定");
				MobclickAgent.onEvent(
						owner.context,
						owner.context.getResources().getString(
								R.string.binding_setting), map);
			}
			// shareType is set first because the next two calls read it: as a string for the login
			// request and as the bind-store key. For a platform other than these three, token
			// stays null and expired stays empty, yet all three calls still run.
			owner.shareType = ShareUtils.toPlatformFlag(platform);
			owner.sendThirdPartyLogin(token, expired, uid, owner.shareType + "");
			owner.bindStore.setPlatform(owner.shareType, token);
		} else {
			Toast.makeText(owner.context, R.string.bindfail,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}

}
