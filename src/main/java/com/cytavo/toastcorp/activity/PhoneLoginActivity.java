/*
 * Signs a user in with phone number and password, prefilling the phone from the phone_num_key
 * extra or, when that is empty, from the last number kept in AppPreferences. validateInput checks
 * the fields and requestLogin posts them to the login URL, asking for a LoginResponseBean. When
 * one tagged for this class arrives over EventBus, the ticket and secret key are stored both in
 * AppHelper's static fields and in the database, the phone is remembered, every stacked activity
 * is finished, and the user goes to MainActivity or identity selection depending on fillCompany.
 * Request status events show or hide the loading indicator.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.request.CellphoneLoginRequestBean;
import com.cytavo.toastcorp.bean.response.LoginResponseBean;
import com.cytavo.toastcorp.database.DbManager;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.GloabelInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

/**
 * 手机登录页
 *
 */
public class PhoneLoginActivity extends BaseActivity {

	private TextView titleText;
	private ImageView titleLeftButton;
	
	/**
	 * Preference store obtained through AppPreferences.getInstance; holds the last phone number
	 * used.
	 */
	private AppPreferences userStore;
	
	private Button loginButton;
	EditText passwordEdit;
	
	EditText phoneEdit;
	
	private TextView forgetPasswordText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_login);
		EventBus.getDefault().register(this);
		// Obtained before fillSavedPhone, which reads the saved number from it.
		userStore=AppPreferences.getInstance(getApplicationContext());
		initViews();
		fillSavedPhone();
		setListeners();
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initViews(){
		titleText=(TextView)findViewById(R.id.title_name);
		titleLeftButton=(ImageView)findViewById(R.id.title_left_bt);
		titleLeftButton.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		phoneEdit=(EditText)findViewById(R.id.login_phone_edit);
		passwordEdit=(EditText)findViewById(R.id.login_pwd_edit);
		loginButton=(Button)findViewById(R.id.login_btn);
		forgetPasswordText=(TextView)findViewById(R.id.forget_password);
	}
	
	private void fillSavedPhone(){
		titleText.setText(R.string.login);
		// An explicitly passed number takes priority over the stored one.
		String cellphone=getIntent().getStringExtra("phone_num_key");
		if (TextUtils.isEmpty(cellphone)) {//从AppPreferences中获取，即最后一次保存的手机号
			cellphone = userStore.getPhoneKey();
		}
		// The number is filled first and the cursor then placed after its last character, e.g. at
		// index 11 for a full number.
		phoneEdit.setText(cellphone);
		//设置光标
		phoneEdit.setSelection(cellphone.length());
	}
	
	/**
	 * 设置监听器
	 */
	private void setListeners(){
		//返回箭头
		titleLeftButton.setOnClickListener(new PhoneLoginBackClickListener(this));
		//登录按钮
		loginButton.setOnClickListener(new PhoneLoginSubmitClickListener(this));
		//忘记密码
		forgetPasswordText.setOnClickListener(new PhoneLoginToInputClickListener(this));
	}
	
	/**
	 * 验证手机号和密码输入格式
	 * @param phone
	 * @param password
	 * @return
	 */
	final boolean validateInput(String phone,String password){
		// Checks run in order and stop at the first failure with a matching toast: empty phone,
		// phone not exactly 11 characters, empty password, password outside 6 to 20 characters.
		// For example a 5-character password fails and a 20-character one passes.
		boolean ret=false;
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, R.string.phone_number_empty, Toast.LENGTH_SHORT).show();
		} else {
			if (phone.length()!=11) {
				Toast.makeText(this, R.string.phone_limit_error, Toast.LENGTH_SHORT).show();
			}else {
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
				} else {
					if (password.length()<6||password.length()>20) {
						Toast.makeText(this, R.string.password_limit_error, Toast.LENGTH_SHORT).show();
					} else {
						ret=true;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * 保存手机号
	 */
	private void savePhone(){
		// Reads the trimmed field text, so surrounding spaces are not stored; an empty field
		// leaves the stored number unchanged.
		String phone=phoneEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(phone)) {
			userStore.setPhoneKey(phone);
		}
		
	}
	
	final void requestLogin(String phone,String password){
		CellphoneLoginRequestBean cellphoneLoginRequestBean=new CellphoneLoginRequestBean();
		cellphoneLoginRequestBean.cellphoneNumber=phone;
		cellphoneLoginRequestBean.password=password;
		
		// Asks for the reply as a LoginResponseBean, the type the onEventMainThread handler below
		// accepts.
		HttpClient2.getInstance().post2(context, ApiUrls.CELLPHONE_LOGIN_URL, cellphoneLoginRequestBean, LoginResponseBean.class, loadingConfig, this);	
	}
	
	/**
	 * 登录成功通知接收方法
	 * @param loginResponseBean
	 */
	public void onEventMainThread(LoginResponseBean loginResponseBean) {
		if (null == loginResponseBean || !getClass().equals(loginResponseBean.getCurrentClass())) {
			return;
		}
		// Credentials go into AppHelper's static fields for immediate use and into a GloabelInfo
		// row saved with id 0.
		AppHelper.ticket= loginResponseBean.ticket;
		AppHelper.userSecretKey= loginResponseBean.userSecretKey;
		GloabelInfo globel=new GloabelInfo();
		//保存私钥 票据到数据库
		globel.setId(0);
		globel.setTicket(loginResponseBean.ticket);
		globel.setUserSecretKey(loginResponseBean.userSecretKey);
		globel.setExpireTime(loginResponseBean.expireTime);
		globel.setFillCompany(loginResponseBean.fillCompany);
		DbManager.getInstance(this).save(GloabelInfo.class,globel);
		savePhone();
		// Clears the activity stack before starting the next screen, so Back cannot lead to
		// earlier login or registration pages.
		ActivityStack.getInstance().finishAll();
		
		// fillCompany true goes straight to MainActivity; false goes to identity selection with
		// flag 1.
		if (loginResponseBean.fillCompany) {
			navigateTo(MainActivity.class);
		}else {
			gotoChooseIdentity();
		}
	}
	
	/**
	 * 加载身份选择页
	 */
	private void gotoChooseIdentity(){
		Intent intent=new Intent(this,ChooseIdentityActivity.class);
		intent.putExtra("in_flag_key", 1);
		startActivity(intent);
		this.finish();
	}
	
	@Override
	public void onEventMainThread(RequestStatusBean statusBean) {
		if (null == statusBean || statusBean.className != getClass()) {
			return;
		}
		// Unlike the input page, any request from this activity toggles the loader: 0 shows it, 1
		// or 2 hide it.
		switch (statusBean.Status) {
		case 0:
			showLoading();
			break;
		case 1:
		case 2:
			hideLoading();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts the target without extras and finishes this activity.
	 */
	private void navigateTo(Class<?> cls){
		Intent intent=new Intent(this, cls);
		
		startActivity(intent);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
