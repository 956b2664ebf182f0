/*
 * Takes the SMS code and a password for the number passed in phone_num_key, and submits them to an
 * endpoint picked by the in_flag_key flow flag. onCreate reads both extras and the preference
 * store, registers with EventBus, configures the views by flag, then starts a 60-second resend
 * countdown. Registration (flag 1) replies with a LoginResponseBean and ends like a login:
 * credentials are stored, the stack is cleared and the next screen opened. Other flows reply with
 * a plain BaseResponseBean and save the phone and close, with the set-phone path also posting
 * BindRefreshEvent. Status events toggle the loading indicator.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.cytavo.toastcorp.bean.request.CellphoneRegisterRequestBean;
import com.cytavo.toastcorp.bean.request.CheckCellphoneRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.LoginResponseBean;
import com.cytavo.toastcorp.database.DbManager;
import com.cytavo.toastcorp.event.BindRefreshEvent;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.GloabelInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

/**
 * 手机注册页
 *
 */
public class PhoneRegistActivity extends BaseActivity {
	
	/**
	 * Flow flag, default 1; selects title, button text, request type, URL and response class.
	 */
	private int inFlag;
	/**
	 * Number under verification, received from the previous screen and the one saved to
	 * preferences on success.
	 */
	String phoneNumber;
	private TextView titleText;
	private ImageView titleLeftButton;
	
	private TextView sendPhoneText;
	
	EditText codeEdit;
	EditText passwordEdit;
	private Button sendButton;
	private Button codeButton;
	
	private AppPreferences userStore;
	/**
	 * Non-null only while a countdown is running.
	 */
	private CodeCountDownTimer codeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_regist);
		inFlag=getIntent().getIntExtra("in_flag_key", 1);
		phoneNumber=getIntent().getStringExtra("phone_num_key");
		userStore=AppPreferences.getInstance(getApplicationContext());
		EventBus.getDefault().register(this);
		initViews();
		setupByFlag();
		setListeners();
		startTimer();
	}

	private void initViews(){
		titleText=(TextView)findViewById(R.id.title_name);
		titleLeftButton=(ImageView)findViewById(R.id.title_left_bt);
		titleLeftButton.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		sendPhoneText=(TextView)findViewById(R.id.send_phone);
		codeEdit=(EditText)findViewById(R.id.regist_code_edit);
		passwordEdit=(EditText)findViewById(R.id.regist_pwd_edit);
		codeButton=(Button)findViewById(R.id.phone_code_btn);
		sendButton=(Button)findViewById(R.id.send_btn);
	}
	
	//按标志位设置界面
	private void setupByFlag(){
		// Flag 1 labels the button for registration and 2 to 5 use a confirm label; an unknown
		// flag keeps the layout defaults, but the phone line below is still filled.
		switch (inFlag) {
		case 1:
			titleText.setText(R.string.phone_regist);
			sendButton.setText(R.string.regist);
			break;
		case 2:
			titleText.setText(R.string.reset_password);
			sendButton.setText(R.string.ok);
			break;
		case 3:
			titleText.setText(R.string.phone_set);
			sendButton.setText(R.string.ok);
			break;
		case 4:
		case 5:
			titleText.setText(R.string.phone_modify);
			sendButton.setText(R.string.ok);
			break;
		default:
			break;
		}
		sendPhoneText.setText(NetworkUtils.formatPhoneNumber(phoneNumber));
	}
	
	private void setListeners(){
		titleLeftButton.setOnClickListener(new PhoneRegistBackClickListener(this));
		codeButton.setOnClickListener(new PhoneRegistResendClickListener(this));
		sendButton.setOnClickListener(new PhoneRegistSubmitClickListener(this));
	}
	
	/**
	 * 验证用户输入
	 * @param code
	 * @param pwd
	 * @return
	 */
	final boolean validateInput(String code,String pwd){
		// Checks stop at the first failure: empty code, empty password, password outside 6 to 20
		// characters inclusive. A 6-character password passes, a 21-character one fails.
		boolean ret=false;
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, R.string.code_empty, Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
			} else {
				if (pwd.length()<6||pwd.length()>20) {
					Toast.makeText(this, R.string.password_limit_error, Toast.LENGTH_SHORT).show();
				} else {
					ret=true;
				}
			}
		}
		return ret;
	}
	
	/**
	 * 请求注册
	 * @param phone
	 * @param code
	 * @param pwd
	 */
	final void requestRegister(String phone,String code,String pwd){
		CellphoneRegisterRequestBean cellphoneRegisterRequestBean=new CellphoneRegisterRequestBean();
		cellphoneRegisterRequestBean.type=inFlag;
		cellphoneRegisterRequestBean.cellphoneNumber=phone;
		cellphoneRegisterRequestBean.code=code;
		cellphoneRegisterRequestBean.password=pwd;
		
		// URL and response type both follow the flag: 1 posts to the register URL expecting
		// LoginResponseBean; 2 and 4 post to the same URL expecting BaseResponseBean; 3 and 5 post
		// to the set-cellphone URL expecting BaseResponseBean.
		String url=ApiUrls.CELLPHONE_REGISTER_URL;
		if (inFlag==3||inFlag==5) {
			url=ApiUrls.SET_CELLPHONE_URL;
		}
		
		Class<? extends BaseResponseBean> cls=BaseResponseBean.class;
		if (inFlag==1) {//注册
			cls=LoginResponseBean.class;
		}
		
		HttpClient2.getInstance().post2(context, url, cellphoneRegisterRequestBean, cls, loadingConfig, this);
	}
	
	/**
	 * 请求重新发送验证码
	 * @param phone
	 */
	void requestSendCode(String phone){
		CheckCellphoneRequestBean checkCellphoneRequestBean=new CheckCellphoneRequestBean();
		// The resend request carries the current flow flag as its type, unlike the modify screen's
		// fixed 4.
		checkCellphoneRequestBean.type=inFlag;
		checkCellphoneRequestBean.cellphoneNumber=phone;
		HttpClient2.getInstance().post2(context, ApiUrls.SEND_CODE_URL, checkCellphoneRequestBean, BaseResponseBean.class, loadingConfig, this);
	}
	
	/**
	 * 注册成功后通知方法
	 * @param loginResponseBean
	 */
	public void onEventMainThread(LoginResponseBean loginResponseBean) {
		// Filters out null events and those tagged for another activity.
		if (null == loginResponseBean || !getClass().equals(loginResponseBean.getCurrentClass())) {
			return;
		}
		
		// Same persistence as the login page: static AppHelper fields plus a GloabelInfo row with
		// id 0, then the phone is saved and all stacked activities finished before navigating.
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
		ActivityStack.getInstance().finishAll();
		//进入主页或者身份选择页
		if (loginResponseBean.fillCompany) {
			navigateTo(MainActivity.class);
		}else {
			navigateToWithFlag(ChooseIdentityActivity.class);
		}
	}
	
	public void onEventMainThread(BaseResponseBean baseResponseBean) {
		if (null == baseResponseBean || !getClass().equals(baseResponseBean.getCurrentClass())) {
			return;
		}
		
		// Only an exact BaseResponseBean is handled here, so the LoginResponseBean from
		// registration, which EventBus may also deliver to this supertype handler, is left to the
		// method above.
		if (baseResponseBean.getClass() == BaseResponseBean.class) {
			if (ApiUrls.SEND_CODE_URL.equals(baseResponseBean.getUrl())) {//重发验证码
				//重新开始计时
				startTimer();
			}else if(ApiUrls.CELLPHONE_REGISTER_URL.equals(baseResponseBean.getUrl())){//重置密码成功
				// Reached for flags 2 and 4, which post to the register URL without a login reply;
				// the number is remembered and the screen closes without clearing the stack.
				savePhone();
				this.finish();
			}else if (ApiUrls.SET_CELLPHONE_URL.equals(baseResponseBean.getUrl())) {
				// Flags 3 and 5 end here; the event tells other EventBus subscribers the phone was
				// set before this screen closes.
				EventBus.getDefault().post(new BindRefreshEvent());
				savePhone();
				this.finish();
			}	
		}
		
	}
	
	@Override
	public void onEventMainThread(RequestStatusBean statusBean) {
		if (null == statusBean || statusBean.className != getClass()) {
			return;
		}
		
		// Any request from this activity toggles the loader: 0 shows it, 1 or 2 hide it, other
		// values are ignored.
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
	
	private void savePhone(){
		// Saves the intent's number rather than any typed text; a null or empty number leaves
		// preferences unchanged.
		if (!TextUtils.isEmpty(phoneNumber)) {
			userStore.setPhoneKey(phoneNumber);
		}
		
	}
	
	private void startTimer(){
		// Starts a 60 s countdown with 1 s ticks only if none is active; a resend success during a
		// countdown leaves it running.
		if (codeTimer==null) {
			codeTimer=new CodeCountDownTimer(60000L, 1000);
			codeTimer.start();
		}
	}
	
	private void navigateTo(Class<?> cls){
		Intent intent=new Intent(this, cls);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * Identity selection is opened with flag 1, the same value the login page passes.
	 */
	private void navigateToWithFlag(Class<?> cls){
		Intent intent=new Intent(this, cls);
		intent.putExtra("in_flag_key", 1);
		startActivity(intent);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Cancel before clearing so no tick or finish callback updates a destroyed view.
		if (codeTimer!=null) {
			codeTimer.cancel();
			codeTimer=null;
		}
		super.onDestroy();
	}
	
	private class CodeCountDownTimer extends CountDownTimer{
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		
		@Override
		public void onFinish() {
			// Restores the clickable look and clears codeTimer, which lets startTimer run again.
			codeButton.setClickable(true);
			codeButton.setTextColor(Color.WHITE);
			codeButton.setText(R.string.get_code);
			codeButton.setBackgroundResource(R.drawable.button_yellow_selector);
			codeTimer=null;
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			codeButton.setClickable(false);
			// Colour 0 is fully transparent, hiding the background while grey text counts the
			// seconds; e.g. 59800 ms left shows 59.
			codeButton.setBackgroundColor(0);
			codeButton.setTextColor(Color.parseColor("#999999"));
			codeButton.setText(String.format(getString(R.string.geting_code), millisUntilFinished/1000));
		}
	}
	
}
