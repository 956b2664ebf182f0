/*
 * Lets the user send an SMS share to contacts picked on an earlier screen. initData reads the post
 * id, the company text and the chosen SortModel list from the Intent. From these it builds the
 * recipient summary and a bracketed list of quoted phone numbers. On a tap, sendSms encrypts that
 * list, Base64-encodes it and posts it. The EventBus handlers then close the screen with RESULT_OK
 * when the server returns code 0, or show a limit dialog when the code is 1101. Both handlers only
 * react to events tagged with this class.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.SendSmsRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.SortModel;
import com.cytavo.toastcorp.utils.Rc4Utils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.inject.From;
import com.cytavo.toastcorp.widget.AlertDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SmsShareActivity extends BaseActivity {
	@From(R.id.btn_send)
	Button sendButton;
	@From(R.id.title_left_bt)
	ImageView backButton;
	@From(R.id.title_right)
	Button rightButton;
	@From(R.id.title_name)
	TextView titleView;
	@From(R.id.tv_names)
	TextView namesView;
	@From(R.id.tv_sms_content)
	TextView contentView;
	Context context;
	private String postId;
	private List<SortModel> contactsList;
	private String sendPersonsStr;
	/**
	 * Stays empty when the Intent carries no contacts, so in that case sendSms encrypts an empty
	 * string.
	 */
	private String contacts = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smsshare);
		context = this;
		EventBus.getDefault().register(this);
		initData();
		bindListeners();
	}

	private void bindListeners() {

		sendButton.setOnClickListener(new SmsShareSendListener(this));
		backButton.setOnClickListener(new SmsShareBackListener(this));
	}

	protected void sendSms() {
		SendSmsRequestBean request = new SendSmsRequestBean();

		// The contact list goes through RC4 with CONTACTS_KEY, is turned into bytes with the
		// platform's default charset, and is then Base64-encoded. The server has to reverse these
		// steps in that order.
		byte[] bytes = Rc4Utils.rc4Transform(contacts, ApiUrls.CONTACTS_KEY).getBytes();
		request.contacts = Base64.encodeToString(bytes, Base64.DEFAULT);

		request.postId = postId;
		HttpClient2.getInstance().post2(context, ApiUrls.SEND_SMS_URL, request, BaseResponseBean.class, noLoadingConfig, this);
	}

	private void initData() {
		rightButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.sms_title));

		String companys = "";
		String tempData = "";
		if (getIntent() != null) {
			postId = getIntent().getStringExtra("postId");
			tempData = getIntent().getStringExtra("at_company_name_key");
			contactsList = getIntent().getParcelableArrayListExtra("contacts_select_key");

			// Each contact adds a quoted number and a trailing comma, and the last comma is then
			// cut off. For example, numbers 111 and 222 give ["111","222"], and names A and B give
			// "A,B". An empty list is skipped, so neither string is cut.
			if (contactsList != null && !contactsList.isEmpty()) {
				StringBuilder contactsBuilder = new StringBuilder();
				contactsBuilder.append("[");
				for (int i = 0; i < contactsList.size(); i++) {
					SortModel model = contactsList.get(i);
					companys += model.name + ",";
					contactsBuilder.append("\"" + model.number + "\",");
				}
				contacts = contactsBuilder.substring(0, contactsBuilder.length() - 1);
				contacts = contacts + "]";
				companys = companys.substring(0, companys.length() - 1);
			}

			// When no list was passed, the count shown is 0, which avoids calling size on null.
			sendPersonsStr = String.format(context.getResources().getString(R.string.sms_send_persons), companys,
					contactsList == null ? 0 : contactsList.size());
			namesView.setText(sendPersonsStr);
			contentView.setText(String.format(context.getResources().getString(R.string.sms_content), tempData));
		}
	}

	public void onEventMainThread(BaseResponseBean event) {
		// Several screens may share the bus, so the class check keeps this screen from finishing
		// on another screen's response. Only code 0 counts as success.
		if (event != null && event.getCurrentClass() == this.getClass() && event.getCode() == 0) {
			Toast.makeText(context, getString(R.string.sms_send_sucess), Toast.LENGTH_SHORT).show();
			finishWithResult();
		}
	}

	public void finishWithResult() {
		// The result is set before finishing so that the caller's onActivityResult sees RESULT_OK.
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	private void showSmsLimitDialog() {
		AlertDialogHelper helper = new AlertDialogHelper(this);
		helper.hideLeftButton();
		helper.setMessage(getResources().getString(R.string.sms_limit_tip));
		helper.setRightButton(getResources().getString(R.string.delete_dialog_sure), new SmsShareConfirmListener(this, helper));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(ClassInfo info) {
		if (info != null && info.type == this.getClass()) {
			switch (info.code) {
			case 1101:
				showSmsLimitDialog();
				break;
			default:
				break;
			}
		}
	}

}
