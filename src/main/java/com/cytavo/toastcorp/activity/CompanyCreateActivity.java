/*
 * Creates a company, or a school when the intent's iscompany_key is false. Intent extras set the
 * flag, the mode and an optional preset name before the views are filled in. The submit listener
 * leads to requestCreateCompany, which POSTs the name. The reply is delivered as a plain
 * BaseResponseBean through EventBus. On success the company-filled setting is saved, earlier
 * onboarding screens are closed, the name is broadcast, and MainActivity is opened in place of
 * this screen.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.request.CompanyCreateRequest;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.StringHolder;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

public class CompanyCreateActivity extends BaseActivity {

	private int flag;

	private ImageView backButton;

	Button submitButton;

	private TextView tipText;

	LinearLayout errorLayout;

	TextView limitedText;

	private TextView titleName;

	EditText nameEdit;

	boolean isCompany;

	String presetName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_create);
        EventBus.getDefault().register(this);

		Intent inte = getIntent();
		flag = inte.getIntExtra("in_flag_key", 0);
		// Defaults to true, so a missing extra means company mode.
		isCompany = inte.getBooleanExtra("iscompany_key", true);
		presetName = inte.getStringExtra("company_word_key");
		initViews();
		applyTexts();
		initListeners();
	}



	private void initViews() {
		titleName = (TextView) findViewById(R.id.title_name);
		backButton = (ImageView) findViewById(R.id.title_left_bt);
		submitButton = (Button) findViewById(R.id.title_right);
		submitButton.setTextColor(getColorRes(R.color.title_button_text));
		nameEdit = (EditText) findViewById(R.id.company_name_edit);
		errorLayout = (LinearLayout) findViewById(R.id.input_error_layout);
		tipText = (TextView) findViewById(R.id.company_tip);
		limitedText = (TextView) findViewById(R.id.input_limited_text);
	}



	private void applyTexts() {
		if (isCompany) {
			titleName.setText(R.string.company_create);
			tipText.setText(R.string.company_create_top_warn);
			nameEdit.setHint(R.string.company_name_hint);
		} else {
			titleName.setText(R.string.school_create);
			tipText.setText(R.string.school_create_top_warn);
			nameEdit.setHint(R.string.school_name_hint);
		}
		// Flag 1 labels the submit button "entry"; any other value labels it "ok".
		if (flag == 1) {
			submitButton.setText(R.string.entry);
		} else {
			submitButton.setText(R.string.ok);
		}
		backButton.setVisibility(View.VISIBLE);

		// The submit button starts clickable only when a preset name was supplied, and is greyed
		// and unclickable otherwise.
		if (!TextUtils.isEmpty(presetName)) {
			nameEdit.setText(presetName);
			nameEdit.setSelection(presetName.length());
			submitButton.setTextColor(getColorRes(R.color.white));
			submitButton.setClickable(true);
		} else {
			submitButton.setTextColor(getColorRes(R.color.title_button_text));
			submitButton.setClickable(false);
		}
	}



	private void initListeners() {
		backButton.setOnClickListener(new CompanyCreateBackClickListener(this));
		submitButton.setOnClickListener(new CompanyCreateSubmitClickListener(this));
		nameEdit.addTextChangedListener(new CompanyCreateTextWatcher(this));
	}



	/**
	 * Forwards the flag it received and finishes this screen, so Back does not return here.
	 */
	private void startTargetActivity(Class<?> cs) {
		Intent inte = new Intent(this, cs);
		inte.putExtra("in_flag_key", flag);
		startActivity(inte);
		finish();
	}


	/**
	 * 新建企业
	 *
	 * @param name
	 */
	void requestCreateCompany(String name) {
		CompanyCreateRequest request = new CompanyCreateRequest();
		request.companyName = name;
        // Schools are sent with companyType 7; for companies the field is left unset.
        if (!isCompany) {
            request.companyType = 7;
        }
        HttpClient2.getInstance().post2(context, ApiUrls.CREATE_COMPANY_URL, request, BaseResponseBean.class, loadingConfig, this);

	}

	public void onEventMainThread(BaseResponseBean result) {
        // The exact-class test skips subclasses of BaseResponseBean, which EventBus would
        // otherwise also deliver to this handler.
        if (getClass() == result.getCurrentClass() && result.getClass() == BaseResponseBean.class) { // 新建公司回调

            AppHelper.setFillCompany(context, true);
            // finish之前的几个页面
            finishPreviousActivities();
            // 通过Eventbus发送名称
            EventBus.getDefault().post(new StringHolder(presetName));
			// Flag 2 marks the path that began on CompanyChangeActivity, so that screen is
			// finished too.
			if (flag == 2) {
				ActivityStack.getInstance().finishActivityByClass(CompanyChangeActivity.class);
			}
			startTargetActivity(MainActivity.class);
		}
	}

    public void finishPreviousActivities() {
        // Each lookup returns null when that screen is not on the stack, and only the screens
        // found are finished.
        StudentInputActivity studentInputActivity = ActivityStack.getInstance().getActivity(StudentInputActivity.class);
        CompanyInputActivity companyInputActivity = ActivityStack.getInstance().getActivity(CompanyInputActivity.class);
        ChooseIdentityActivity chooseIdentityActivity = ActivityStack.getInstance().getActivity(ChooseIdentityActivity.class);
        CompanyMatchingActivity companyMatchingActivity = ActivityStack.getInstance().getActivity(CompanyMatchingActivity.class);
        SchoolMatchingActivity schoolMatchingActivity = ActivityStack.getInstance().getActivity(SchoolMatchingActivity.class);
        if (companyMatchingActivity != null) {
            ActivityStack.getInstance().finishActivity(companyMatchingActivity);
        }
        if (companyInputActivity != null) {
            ActivityStack.getInstance().finishActivity(companyInputActivity);
        }
        if (schoolMatchingActivity != null){
            ActivityStack.getInstance().finishActivity(schoolMatchingActivity);
        }
        if (studentInputActivity != null) {
            ActivityStack.getInstance().finishActivity(studentInputActivity);
        }
        if (chooseIdentityActivity != null){
            ActivityStack.getInstance().finishActivity(chooseIdentityActivity);
        }
    }

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

    @Override
    public void onEventMainThread(RequestStatusBean statusBean) {
        if (statusBean != null && statusBean.className == getClass()) {
            switch (statusBean.Status) {
                case 0:
                    // Only the create request shows the loading view, but a finish status (1 or 2)
                    // from any request of this screen hides it.
                    if (ApiUrls.CREATE_COMPANY_URL.equals(statusBean.url)) {
                        showLoading();
                    }
                    break;
                case 1:
                case 2:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    }


	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		// Turning focus off clears the field's focus; focusable-in-touch-mode is then turned back
		// on so a later tap can focus the field again.
		nameEdit.setFocusable(false);
		nameEdit.setFocusableInTouchMode(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// HIDE_NOT_ALWAYS lets the keyboard stay open if the user opened it explicitly.
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
