/*
 * Login screen that sends the user either to the phone-number screens or through third-party
 * authorization followed by a server login. A tap reaches LoginClickListener; for QQ, Weibo and
 * WeChat it calls authorize, and LoginAuthListener then calls requestThirdPartyLogin with the
 * returned uid and token. The server reply is a LoginResponseBean received through EventBus in
 * onEventMainThread, which stores the ticket, records the platform and opens the next screen. SSO
 * results come back through onActivityResult, so initShareSdk must register the handlers in
 * onCreate before any authorization starts.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.request.LoginRequestBean;
import com.cytavo.toastcorp.bean.response.LoginResponseBean;
import com.cytavo.toastcorp.database.DbManager;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.GloabelInfo;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;

/**
 * 登录入口：手机号登录或注册，QQ、微博、微信登录
 */
public class LoginActivity extends BaseActivity {

	private TextView noticeText;
	private Button phoneLoginButton;
	private Button registButton;
	private Button qqLoginButton;
	private Button sinaLoginButton;
	private Button weixinLoginButton;
	/** 正在登录的第三方平台：1 QQ，2 新浪微博，4 微信 */
	private int platformFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Registered before any request can be sent and unregistered in onDestroy, so login
		// replies are delivered only while the screen exists.
		EventBus.getDefault().register(this);
		initShareSdk();
		noticeText = (TextView) findViewById(R.id.login_notice);
		phoneLoginButton = (Button) findViewById(R.id.phone_login_btn);
		registButton = (Button) findViewById(R.id.phone_regist_btn);
		qqLoginButton = (Button) findViewById(R.id.btnTencent);
		sinaLoginButton = (Button) findViewById(R.id.btnSina);
		weixinLoginButton = (Button) findViewById(R.id.btnweixin);
		// The default -1 matches neither case, so a normal launch hides the notice.
		showNotice(getIntent().getIntExtra("login_flag_key", -1));
		// One listener serves all five buttons and dispatches on the view id.
		LoginClickListener listener = new LoginClickListener(this);
		phoneLoginButton.setOnClickListener(listener);
		registButton.setOnClickListener(listener);
		qqLoginButton.setOnClickListener(listener);
		sinaLoginButton.setOnClickListener(listener);
		weixinLoginButton.setOnClickListener(listener);
	}

	/**
	 * 注册授权要用的SSO handler，与设置页的绑定相同
	 */
	private void initShareSdk() {
		// Handlers are registered on shareService's config so that onActivityResult can look them
		// up by request code; the WeChat handler is added through addToSocialSDK instead.
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());
		shareService.getConfig().setSsoHandler(
				new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"));
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
	}

	/**
	 * 第三方授权，成功后由LoginAuthListener调用requestThirdPartyLogin
	 */
	final void authorize(SHARE_MEDIA platform) {
		shareService.doOauthVerify(this, platform, new LoginAuthListener(this));
	}

	/**
	 * 用授权得到的账号登录
	 */
	final void requestThirdPartyLogin(SHARE_MEDIA platform, String token, String expired, String uid) {
		// Kept in a field because onEventMainThread, which runs later, uses it to mark which
		// platform logged in.
		platformFlag = ShareUtils.toPlatformFlag(platform);
		AppPreferences userStore = AppPreferences.getInstance(getApplicationContext());
		userStore.setPlatform(platformFlag, token);
		userStore.setPlatformOpenId(platformFlag, uid);
		LoginRequestBean reqBean = new LoginRequestBean();
		// Sent as the decimal string of the flag; for example, 4 becomes "4".
		reqBean.type = platformFlag + "";
		reqBean.openId = uid;
		reqBean.accessToken = token;
		reqBean.expireTime = expired;
		HttpClient2.getInstance().post2(context, ApiUrls.THIRD_PARTY_LOGIN_URL, reqBean,
				LoginResponseBean.class, loadingConfig, this);
	}

	/**
	 * 登录成功：与手机号登录相同，保存票据后进入首页或身份选择页
	 */
	public void onEventMainThread(LoginResponseBean loginResponseBean) {
		// Every registered subscriber receives every LoginResponseBean, so replies tagged with
		// another class are skipped.
		if (null == loginResponseBean || !getClass().equals(loginResponseBean.getCurrentClass())) {
			return;
		}
		AppHelper.ticket = loginResponseBean.ticket;
		AppHelper.userSecretKey = loginResponseBean.userSecretKey;
		GloabelInfo globel = new GloabelInfo();
		globel.setId(0);
		globel.setTicket(loginResponseBean.ticket);
		globel.setUserSecretKey(loginResponseBean.userSecretKey);
		globel.setExpireTime(loginResponseBean.expireTime);
		globel.setFillCompany(loginResponseBean.fillCompany);
		DbManager.getInstance(this).save(GloabelInfo.class, globel);
		AppPreferences userStore = AppPreferences.getInstance(getApplicationContext());
		// platformFlag stays 0 until requestThirdPartyLogin runs; 0, or any value other than 1, 2
		// and 4, writes none of the three flags.
		if (platformFlag == 1) {
			userStore.setQqLogin(true);
		} else if (platformFlag == 2) {
			userStore.setSinaLogin(true);
		} else if (platformFlag == 4) {
			userStore.setWeixinLogin(true);
		}
		// Other open screens are closed first, so the next screen starts without the login flow
		// behind it.
		ActivityStack.getInstance().finishAll();
		Intent intent;
		// fillCompany true opens MainActivity; false opens ChooseIdentityActivity with in_flag_key
		// 1.
		if (loginResponseBean.fillCompany) {
			intent = new Intent(this, MainActivity.class);
		} else {
			intent = new Intent(this, ChooseIdentityActivity.class);
			intent.putExtra("in_flag_key", 1);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** SSO 授权回调 */
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 1：登录已失效；0：帐号在其他设备登录；没有时不提示
	 */
	private void showNotice(int flag) {
		if (flag == 1) {
			noticeText.setText(R.string.reload);
		} else if (flag == 0) {
			noticeText.setText(R.string.login_other_device_error);
		} else {
			noticeText.setVisibility(View.GONE);
		}
	}
}
