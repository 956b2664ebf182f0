/*
 * Shows the salary spread for one position inside one company, rendered as a bar chart under the
 * company's name, logo, job title and average salary. onCreate registers on the EventBus, reads
 * the company and position ids from the intent, wires listeners and fires one GET to the salary
 * endpoint. The reply arrives on the main thread as an event, and showJobInfo fills the header,
 * the chart and the root layout. Error events only dismiss the loading dialog. The registration in
 * onCreate is paired with the unregistration in onDestroy.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BgzCompanyJobSalaryResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.IndexUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.inject.From;
import com.cytavo.toastcorp.widget.BarView;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/****
 * 公司内部某职位查询页
 */
public class BgzCompanyJobActivity extends BaseActivity {
	
	@From(R.id.rl_root)
	private RelativeLayout rootLayout;
	
	@From(R.id.scrollView)
	private ScrollView scrollView;
	
	/** 标题栏控件 */
	@From(R.id.headerTitle)
	RelativeLayout headerTitleLayout;

	@From(R.id.title_left_bt)
	private ImageView leftButton;

	@From(R.id.title_name)
	private TextView titleText;

	@From(R.id.title_right_bt)
	private ImageView rightButton;
	
	@From(R.id.title_layout)
	LinearLayout titleLayout;

	@From(R.id.company_logo)
	private ImageView companyLogo;

	@From(R.id.jobName)
	private TextView jobNameText;

	@From(R.id.avgSalary)
	private TextView avgSalaryText;

	/**
	 * Receives one label and one count for each salary range in showJobInfo, with a vertical scale
	 * rounded up to a multiple of 3.
	 */
	@From(R.id.barView)
	private BarView barView;

	@From(R.id.pub_and_toast)
	private Button publishButton;

	/**
	 * Created in initDialog and used only to load the company logo from the address in the
	 * response.
	 */
	private FinalBitmap bitmapLoader2;
	
	/**
	 * companyId and positionId come from the intent as strings and are sent unchanged; companyName
	 * and positionName are filled from the response.
	 */
	String companyId;
	String companyName;
	
	String positionName;
	private String positionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bgz_company_job);
		// Registration comes before requestData so that the reply event has a subscriber when it
		// is posted.
		EventBus.getDefault().register(this);

		initDialog();

		readIntent();

		bindListeners();

		// Runs last because the request needs the ids from readIntent and the dialog from
		// initDialog.
		requestData();
	}

	private void initDialog() {
		loadingDialog = new LoadingDialog((BgzCompanyJobActivity) context);
		// Touching outside the dialog does not close it, so it stays up until one of the event
		// handlers hides it.
		loadingDialog.setCanceledOnTouchOutside(false);

		bitmapLoader2 = FinalBitmap.create(context);
	}

	private void readIntent() {
		Intent intent = getIntent();
		// If an extra is absent, getStringExtra returns null and that null goes into the request
		// as is.
		companyId = intent.getStringExtra("company_id_key");
		positionId = intent.getStringExtra("positionId");

	}

	private void bindListeners() {
		leftButton.setOnClickListener(new BgzBackClickListener(this));
		rightButton.setOnClickListener(new BgzCompanyJobShareClickListener(this));
		publishButton.setOnClickListener(new BgzCompanyJobPublishClickListener(this));
		barView.setLongClickable(true);
		companyLogo.setOnClickListener(new BgzCompanyJobCompanyClickListener(this));
		scrollView.setOnTouchListener(new BgzCompanyJobTouchListener(this));
	}

	private void requestData() {
		// The dialog is shown here directly and is dismissed in one of the two onEventMainThread
		// handlers.
		showLoading();

		CompanyJobRequestBean request = new CompanyJobRequestBean();
		request._t = AppHelper.ticket;
		request.companyId = companyId;
		request.positionId = positionId;

		// This activity is passed along with the response type; the handlers below act only on
		// events whose class matches this activity's class.
		HttpClient2.getInstance().get(context, ApiUrls.BGZ_COMPANY_JOB_SALARY, request,
				BgzCompanyJobSalaryResponseBean.class, noLoadingConfig, this);
	}

	/**
	 * Inner class whose private fields carry the ticket and both ids; the enclosing activity may
	 * write them because Java opens an inner class's private members to its outer class.
	 */
	class CompanyJobRequestBean extends BaseRequestBean {
		private String _t;
		@SuppressWarnings("unused")
		private String companyId;
		@SuppressWarnings("unused")
		private String positionId;
	}

	/** 返回该公司内某职位的查询结果 */
	public void onEventMainThread(BgzCompanyJobSalaryResponseBean bean) {
		// Other screens post to the same bus, so events tagged with another class are ignored and
		// do not close this dialog.
		if (bean != null && bean.getCurrentClass() == this.getClass()) {
			hideLoading();
		} else {
			return;
		}

		if (bean.getCurrentClass() == this.getClass()) {
			// 处理返回结果
			if (bean.getUrl() != null && bean.getUrl().equals(ApiUrls.BGZ_COMPANY_JOB_SALARY)) {
				showJobInfo(bean);
			}
		}
	}

	/** 返回错误码 */
	public void onEventMainThread(ClassInfo info) {
		// For a matching error, every code ends with the dialog hidden; the root layout stays
		// hidden, because only showJobInfo makes it visible.
		if (info == null || info.type != this.getClass()) {
			return;
		}

		hideLoading();

		if (info.code == -1
				|| info.code == -2
				|| info.code == -3) {
			hideLoading();
		}
	}

	private void showJobInfo(BgzCompanyJobSalaryResponseBean bean) {
		companyName = bean.getCompanyName();
		positionName = bean.getPositionName();

		titleText.setText(companyName);// 设置公司名称
		bitmapLoader2.display(companyLogo, bean.getCompanyLogo());// 设置公司logo
		jobNameText.setText(positionName);// 设置职位名称
		// The number is concatenated with an empty string to become text, e.g. 8500 becomes
		// "8500".
		avgSalaryText.setText(bean.getSalaryAvg() + "");// 设置平均薪水

		// 显示根布局view
		rootLayout.setVisibility(View.VISIBLE);

		List<String> labels = new ArrayList<String>();
		List<Integer> valueMap = new ArrayList<Integer>();

		for (BgzCompanyJobSalaryResponseBean.SalaryBean temp : bean.getSalaryMap()) {
			labels.add(temp.getSalaryRange());

			// Exposure counts arrive as strings; a count that is not an integer throws
			// NumberFormatException and stops the rendering.
			valueMap.add(Integer.parseInt(temp.getExposureCount()));
		}

		int index = IndexUtils.indexOfMaxInList(valueMap);
		// 纵轴最大刻度取不小于最大值的3的倍数
		int maxScale;
		// Worked case: a maximum of 7 gives 7 + (3 - 1) = 9, a maximum of 9 stays 9, and a maximum
		// of 0 gives 0.
		if (valueMap.get(index) % 3 == 0) {
			maxScale = valueMap.get(index);
		} else {
			maxScale = valueMap.get(index) + (3 - valueMap.get(index) % 3);
		}

		barView.setLabels(labels, false);
		// The counts go in the same order as the labels, so bar i belongs to salary range i; "人"
		// is passed as the unit.
		barView.setData(valueMap, maxScale, "人");
	}

	/** 页面销毁取消注册 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-null handler means the result belongs to a social-login flow started for sharing,
		// so the result is passed on to it.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
