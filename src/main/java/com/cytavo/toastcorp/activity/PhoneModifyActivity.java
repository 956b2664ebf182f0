/*
 * Verifies the current phone number by SMS code before it can be replaced. The number comes from
 * the phone_num_key extra and is shown formatted, and a 60-second countdown on the code button
 * starts in onCreate. requestSendCode and requestVerifyCode both post with type 4; a plain
 * BaseResponseBean event for the send URL restarts the countdown, and one for the check URL opens
 * PhoneInputActivity with flag 5. The countdown lives in codeTimer, which onFinish and onDestroy
 * both clear.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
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
import com.cytavo.toastcorp.bean.request.CheckCellphoneRequestBean;
import com.cytavo.toastcorp.bean.request.CheckCodeRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

/**
 * 验证旧手机号页(修改旧手机)
 *
 */
public class PhoneModifyActivity extends BaseActivity {
	
	private TextView titleText;
	private ImageView titleLeftButton;
	
	/**
	 * Old number taken from the intent; used for display and as the send-code target.
	 */
	String phoneNumber;
	private TextView oldPhoneText;
	
	EditText codeEdit;
	private Button sendButton;
	private Button codeButton;
	
	private CodeCountDownTimer codeTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_modify);
		phoneNumber=getIntent().getStringExtra("phone_num_key");
		EventBus.getDefault().register(this);
		initViews();
		fillViews();
		setListeners();
		// Starts the countdown on entry, locking the code button until it finishes.
		startTimer();
	}

	private void initViews(){
		titleText=(TextView)findViewById(R.id.title_name);
		titleLeftButton=(ImageView)findViewById(R.id.title_left_bt);
		titleLeftButton.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		oldPhoneText=(TextView)findViewById(R.id.phone_old);
		codeButton=(Button)findViewById(R.id.phone_code_btn);
		codeEdit=(EditText)findViewById(R.id.modify_code_edit);
		sendButton=(Button)findViewById(R.id.send_btn);
	}
	
	private void fillViews(){
		titleText.setText(R.string.phone_modify);
		oldPhoneText.setText(NetworkUtils.formatPhoneNumber(phoneNumber));
	}
	
	private void setListeners(){
		titleLeftButton.setOnClickListener(new PhoneModifyBackClickListener(this));
		codeButton.setOnClickListener(new PhoneModifyRefreshClickListener(this));
		sendButton.setOnClickListener(new PhoneModifySubmitClickListener(this));
	}
	
	/**
	 * 验证验证码输入格式
	 * @param code
	 * @return
	 */
	boolean validateCode(String code){
		// Only emptiness is checked; any non-empty code, of any length, goes to the server.
		boolean ret=false;
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, R.string.code_empty, Toast.LENGTH_SHORT).show();
		} else {
			ret=true;
		}
		return ret;
	}
	
	/**
	 * 请求向旧手机号发送验证码
	 */
	final void requestSendCode() {
		CheckCellphoneRequestBean checkCellphoneRequestBean=new CheckCellphoneRequestBean();
		// Type 4 is fixed here, whatever flow led to this screen.
		checkCellphoneRequestBean.type=4;
		checkCellphoneRequestBean.cellphoneNumber=phoneNumber;
		HttpClient2.getInstance().post2(context, ApiUrls.SEND_CODE_URL, checkCellphoneRequestBean, BaseResponseBean.class, loadingConfig, this);
	}
	
	/**
	 * 请求验证旧手机号验证码
	 * @param phone
	 * @param code
	 */
	final void requestVerifyCode(String phone,String code){
		// Takes the phone as a parameter rather than the field, so the caller decides which number
		// is verified.
		CheckCodeRequestBean checkCodeRequestBean=new CheckCodeRequestBean();
		checkCodeRequestBean.cellphoneNumber=phone;
		checkCodeRequestBean.type=4;
		checkCodeRequestBean.code=code;
		HttpClient2.getInstance().post2(context, ApiUrls.CHECK_CODE_URL, checkCodeRequestBean, BaseResponseBean.class, loadingConfig, this);
	}
	
	public void onEventMainThread(BaseResponseBean baseResponseBean) {
		if (null == baseResponseBean || !getClass().equals(baseResponseBean.getCurrentClass())) {
			return;
		}
		// Exact class match, so a subclass delivered through EventBus is not acted on; the URL
		// then tells a resend apart from a verification.
		if (baseResponseBean.getClass() == BaseResponseBean.class) {
			if (ApiUrls.SEND_CODE_URL.equals(baseResponseBean.getUrl())) {//发送验证码成功
				//重新开始计时
				startTimer();
			}else if(ApiUrls.CHECK_CODE_URL.equals(baseResponseBean.getUrl())){//验证成功
				gotoInput();
			}
		}
	}
	
	private void startTimer(){
		// Does nothing while a countdown is running; onFinish resets codeTimer to null so a later
		// call can start a new one. A resend success that arrives mid-countdown therefore leaves
		// the running one in place.
		if (codeTimer==null) {
			codeTimer=new CodeCountDownTimer(60000L, 1000);
			codeTimer.start();
		}
	}
	
	/**
	 * 进入输入新手机号页
	 */
	private void gotoInput(){
		Intent intent=new Intent(this,PhoneInputActivity.class);
		// Flag 5 makes PhoneInputActivity show the new-phone section and the modify title.
		intent.putExtra("in_flag_key", 5);
		startActivity(intent);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Cancelling stops ticks from touching the button of a destroyed activity.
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
			codeButton.setClickable(true);
			codeButton.setText(R.string.get_code);
			codeButton.setBackgroundResource(R.drawable.phone_code_clickabel_bg);
			codeTimer=null;
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button disabled and shows whole seconds left; e.g. 42300 ms left
			// displays 42.
			codeButton.setClickable(false);
			codeButton.setBackgroundResource(R.drawable.phone_code_unclickabel_bg);
			codeButton.setText(String.format(getString(R.string.geting_code), millisUntilFinished/1000));
		}
	}
	
}
