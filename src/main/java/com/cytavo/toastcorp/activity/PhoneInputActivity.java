/*
 * Collects a phone number for the flow chosen by the integer in_flag_key extra (default 1), titles
 * the screen to match, and asks the server to check the number. onCreate reads the flag, registers
 * with EventBus, then binds views, sets the title and attaches click listeners, so the views exist
 * before setupTitle touches them. A successful check arrives as a BaseResponseBean event and moves
 * on to PhoneRegistActivity, carrying the same flag and the phoneNumber field. Request status
 * events toggle the loading indicator, but only for the check URL.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.CheckCellphoneRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

/**
 * 输入手机号页（包括：注册、重置密码、设置手机、修改手机）
 *
 */
public class PhoneInputActivity extends BaseActivity {
	
	/**
	 * Flow selector read from the in_flag_key extra; it is sent as the check request type and
	 * forwarded to the next screen.
	 */
	private int inFlag;//进入标志
	
	private LinearLayout newPhoneLayout;
	EditText phoneEdit;
	private Button sendButton;
	
	private TextView titleText;
	private ImageView titleLeftButton;

	String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_input);
		inFlag=getIntent().getIntExtra("in_flag_key", 1);
		EventBus.getDefault().register(this);
		initViews();
		setupTitle();
		setListeners();
	}

	private void initViews(){
		titleText=(TextView)findViewById(R.id.title_name);
		titleLeftButton=(ImageView)findViewById(R.id.title_left_bt);
		titleLeftButton.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		newPhoneLayout=(LinearLayout)findViewById(R.id.new_phone_layout);
		phoneEdit=(EditText)findViewById(R.id.input_phone_edit);
		sendButton=(Button)findViewById(R.id.send_btn);
	}

	//设置标题栏
	private void setupTitle(){
		// Flags 1, 2 and 3 each get their own title and hide the new-phone section; 4 and 5 share
		// the modify title and show it. Any other value leaves the layout's default title and
		// visibility.
		switch (inFlag) {
		case 1:
			titleText.setText(R.string.phone_regist);
			newPhoneLayout.setVisibility(View.GONE);
			break;
		case 2:
			titleText.setText(R.string.reset_password);
			newPhoneLayout.setVisibility(View.GONE);
			break;
		case 3:
			titleText.setText(R.string.phone_set);
			newPhoneLayout.setVisibility(View.GONE);
			break;
		case 4:
		case 5:
			titleText.setText(R.string.phone_modify);
			newPhoneLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	} 

	private void setListeners(){
		titleLeftButton.setOnClickListener(new PhoneInputBackClickListener(this));
		sendButton.setOnClickListener(new PhoneInputSubmitClickListener(this));
	}
	
	/**
	 * Passes both the flag and whatever the phoneNumber field holds to the next screen, then
	 * finishes this one so Back does not return here.
	 */
	private void navigateTo(Class<?> cls){
		Intent intent=new Intent(this, cls);
		intent.putExtra("in_flag_key", inFlag);
		intent.putExtra("phone_num_key", phoneNumber);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * 验证用户输入的手机号
	 * @param phone
	 * @return
	 */
	boolean validatePhone(String phone){
		// Returns true only for a non-empty string of exactly 11 characters; no digit check is
		// made, so any 11 characters pass. Each failure shows its own toast.
		boolean ret=false;
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, R.string.phone_number_empty, Toast.LENGTH_SHORT).show();
		} else {
			if (phone.length()!=11) {
				Toast.makeText(this, R.string.phone_limit_error, Toast.LENGTH_SHORT).show();
			}else {
				ret=true;
			}
		}
		return ret;
	}
	
	final void requestCheckCellphone(String phoneNumber) {
		CheckCellphoneRequestBean checkCellphoneRequestBean=new CheckCellphoneRequestBean();
		// The flow flag doubles as the request type, so the server sees the same value that chose
		// the title.
		checkCellphoneRequestBean.type=inFlag;
		checkCellphoneRequestBean.cellphoneNumber=phoneNumber;
		HttpClient2.getInstance().post2(context, ApiUrls.CHECK_CELLPHONE_URL, checkCellphoneRequestBean, BaseResponseBean.class, loadingConfig, this);
		
	}
	
	public void onEventMainThread(BaseResponseBean baseResponseBean) {
		// Ignores null events and events tagged for another activity class.
		if (null == baseResponseBean || !getClass().equals(baseResponseBean.getCurrentClass())) {
			return;
		}
		// Exact class match: a subclass such as LoginResponseBean, which EventBus can also deliver
		// to this supertype handler, does not trigger navigation.
		if (baseResponseBean.getClass() == BaseResponseBean.class) {
			navigateTo(PhoneRegistActivity.class);
		}
	}
	
	@Override
	public void onEventMainThread(RequestStatusBean statusBean) {
		if (null == statusBean || statusBean.className != getClass()) {
			return;
		}
		// Status 0 shows the loading indicator and 1 or 2 hide it, only for the cellphone check
		// URL; other values are ignored.
		switch (statusBean.Status) {
		case 0:
			if (ApiUrls.CHECK_CELLPHONE_URL.equals(statusBean.url)) {
				showLoading();
			}
			break;
		case 1:
		case 2:
			if (ApiUrls.CHECK_CELLPHONE_URL.equals(statusBean.url)) {
				hideLoading();
			}
			break;
		default:
			break;
		}
	}
	
	public String getPhoneNumber(){
		return phoneNumber;
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here stops further events from reaching a destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
