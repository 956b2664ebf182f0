package com.cytavo.toastcorp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.toastcorp.R;

/**
 * 登录入口：手机号登录或注册
 */
public class LoginActivity extends BaseActivity {

	private TextView noticeText;
	private Button phoneLoginButton;
	private Button registButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		noticeText = (TextView) findViewById(R.id.login_notice);
		phoneLoginButton = (Button) findViewById(R.id.phone_login_btn);
		registButton = (Button) findViewById(R.id.phone_regist_btn);
		showNotice(getIntent().getIntExtra("login_flag_key", -1));
		LoginClickListener listener = new LoginClickListener(this);
		phoneLoginButton.setOnClickListener(listener);
		registButton.setOnClickListener(listener);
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
