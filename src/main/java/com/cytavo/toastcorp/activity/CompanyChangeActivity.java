/*
 * Shows the user's current company and lets them start changing it. onCreate registers with
 * EventBus, binds views, attaches listeners, then sends a company-info GET. The reply comes back
 * as a CompanyInfoResponseBean on the main thread, is kept only when tagged with this class, and
 * is rendered by showCompanyInfo. RequestStatusBean events drive the loading indicator for this
 * screen. showCancelDialog builds the confirmation dialog, and goToCompanyMatching logs an
 * analytics event and opens the matching screen.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.CompanyInfoRequestBean;
import com.cytavo.toastcorp.bean.response.CompanyInfoResponseBean;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CompanyChangeActivity extends BaseActivity {

	private ImageView backButton;

	private TextView titleName;

	private ImageView companyLogo;

	private TextView companyNameText;

	private LinearLayout topLayout;

	private TextView changeText;

	private CompanyInfoResponseBean companyInfo;


    /*************************** life circle start ************************************** */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_change);
        EventBus.getDefault().register(this);

		initViews();
		initListeners();
		// 请求公司信息
		requestCompanyInfo();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initViews() {
		titleName = (TextView) findViewById(R.id.title_name);
		backButton = (ImageView) findViewById(R.id.title_left_bt);
		backButton.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		companyLogo = (ImageView) findViewById(R.id.company_logo);
		companyNameText = (TextView) findViewById(R.id.companyname_text);
		changeText = (TextView) findViewById(R.id.change_tv);
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
	}

	private void showCompanyInfo() {
		// Skipped until the network reply has arrived, since companyInfo starts as null.
		if (companyInfo != null) {
			titleName.setText(R.string.setpage_company);
			companyNameText.setText(companyInfo.companyName);
			// One bitmap is decoded and passed as both trailing display arguments, so the same
			// no-logo image covers both of those cases.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_no_logo);
			bitmapLoader.display(companyLogo, companyInfo.logo, bitmap, bitmap);
		}
	}

	private void initListeners() {
		backButton.setOnClickListener(new CompanyChangeBackClickListener(this));
		changeText.setOnClickListener(new CompanyChangeClickListener(this));
		topLayout.setOnClickListener(new CompanyChangeSubmitClickListener(this));
	}

	/**
	 * 显示更换公司的确认框
	 */
	final void showCancelDialog() {
		// The same helper instance goes to both button listeners, so each one can act on this
		// dialog.
		final AlertDialogHelper dialog = new AlertDialogHelper(this);
		dialog.setMessage(getResources().getString(R.string.company_change_dialog_message));
		dialog.setLeftButton(getResources().getString(R.string.cancel), new CompanyChangeDialogCancelListener(this, dialog));
		dialog.setRightButton(getResources().getString(R.string.ok), new CompanyChangeDialogConfirmListener(this, dialog));
	}

	/**
	 * 跳转到公司匹配界面
	 */
	final void goToCompanyMatching() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(context.getResources().getString(R.string.my_company_mine),
				"\u6211\u7684\u516c\u53f8\u9875\uff0c\u4fee\u6539\u516c\u53f8");
		// Umeng event keyed by the update_company string with a single attribute entry.
		MobclickAgent.onEvent(context, context.getResources().getString(R.string.update_company), map);

		Intent inte = new Intent();
		inte.setClass(this, CompanyMatchingActivity.class);
		// CompanyCreateActivity reads in_flag_key 2 as the sign to also finish
		// CompanyChangeActivity after a company is created.
		inte.putExtra("in_flag_key", 2);
		startActivity(inte);
	}

	/**
	 * 获取公司信息
	 */
	private void requestCompanyInfo() {
		CompanyInfoRequestBean request = new CompanyInfoRequestBean();
		request.companyId = "";
		HttpClient2.getInstance().get(context, ApiUrls.COMPANY_INFO_URL, request, CompanyInfoResponseBean.class, loadingConfig, this);
	}

    public void onEventMainThread(final CompanyInfoResponseBean result) {
        // Compares against the class tag on the reply, so a response sent on behalf of another
        // screen is ignored.
        if (result != null && (getClass() == result.getCurrentClass())) {
            companyInfo = result;
            showCompanyInfo();
        }
    }


    @Override
    public void onEventMainThread(RequestStatusBean statusBean) {
        if (statusBean != null && statusBean.className == getClass()) {
            // Status 0 shows the loading view; 1 and 2 both hide it; any other value is ignored.
            switch (statusBean.Status) {
                case 0:
                        showLoading();

                    break;
                case 1:
                    hideLoading();
                    break;
                case 2:
                        hideLoading();

                    break;
                default:
                    break;
            }
        }
    }


}
