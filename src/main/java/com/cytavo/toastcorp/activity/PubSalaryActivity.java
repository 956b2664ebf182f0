/*
 * Collects a salary post (company, position, monthly salary and optional text), validates it, and
 * then runs a network flow in two steps: a company search, then either a direct salary post or a
 * hand-off to a company-picker screen. Responses arrive as EventBus events on the main thread, and
 * each handler drops events whose current class is not this activity. Fields carry state between
 * the steps: the validated inputs, the built salaryRequest, the search result, and the submitting
 * flag that blocks a second submit until a response, an error or a cancelled picker clears it.
 * Registration happens in onCreate and is undone in onDestroy.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Company;
import com.cytavo.toastcorp.bean.request.CompanySearchRequestBean;
import com.cytavo.toastcorp.bean.request.SalaryExposureRequestBean;
import com.cytavo.toastcorp.bean.response.CompanySearchResponseBean;
import com.cytavo.toastcorp.bean.response.SalaryExposureResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.cytavo.toastcorp.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.HttpHandler;

public class PubSalaryActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout salaryContainer;
	private TextView titleName;
	private EditText et_content;
	private Button pub_salary;
	private ImageView iv_left;
	/**
	 * True only while initViews runs, so the first expandContent call opens the text box without
	 * taking focus.
	 */
	private boolean initializing;
	private ImageView iv_pub_toast_action;
	private EditText et_salaryCount;
	private EditText et_positionName;
	private EditText et_companyName;
	private int salary;
	private String positionName;
	private String companyName;
	private String postContent;
	private CompanySearchResponseBean companySearchResult = null;

	private SalaryExposureRequestBean salaryRequest;
	/**
	 * Set by submit and cleared by the response and error handlers or by a picker that returns no
	 * data; while it is true, further taps on publish do nothing.
	 */
	boolean submitting = false;
	/**
	 * Set by the first search response; no code in this class clears it again.
	 */
	private boolean companySearched = false;
	/**
	 * Keeps the latest request so that onActivityResult can cancel it when the picker returns
	 * without data.
	 */
	HttpHandler<String> requestHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_salary);
		EventBus.getDefault().register(this);
		// Prefills the company field from the caller; this may be null, and initViews shows "" in
		// that case.
		companyName = getIntent().getStringExtra("at_company_name_key");
		// Must be set before initViews so that expandContent skips requestFocus during setup.
		initializing = true;
		initViews();
		bindListeners();
	}

	private void initViews() {
		iv_pub_toast_action = (ImageView) findViewById(R.id.iv_pub_toast_action);
		salaryContainer = (LinearLayout) findViewById(R.id.ll_pub_salary_container);
		iv_left = (ImageView) findViewById(R.id.iv_title_left);
		titleName = (TextView) findViewById(R.id.tv_title_name);
		titleName.setText(getResources().getString(R.string.pub_salary_title));
		et_content = (EditText) findViewById(R.id.et_pub_toast_content);
		pub_salary = (Button) findViewById(R.id.btn_pub_salary);
		et_salaryCount = (EditText) findViewById(R.id.et_salaryCount);
		et_salaryCount.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_positionName = (EditText) findViewById(R.id.et_positionName);
		et_companyName = (EditText) findViewById(R.id.et_companyName);
		et_companyName.setText(companyName == null ? "" : companyName);
		// Created before bindListeners, which attaches the cancel listener to it.
		loadingDialog = new LoadingDialog(this);
		expandContent();
		initializing = false;
	}

	public void expandContent() {
		// Rotates the action icon from 0° to 45° about its centre over 200 ms; fillAfter keeps it
		// at 45°, which is where collapseContent's reverse rotation starts.
		RotateAnimation anim = new RotateAnimation(0f, 45f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(200);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		iv_pub_toast_action.startAnimation(anim);

		et_content.setVisibility(View.VISIBLE);

		// Focus is requested only for user-triggered expands, not during onCreate.
		if (!initializing) {
			et_content.requestFocus();
		}
	}

	public void collapseContent() {
		RotateAnimation anim = new RotateAnimation(45f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(200);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		iv_pub_toast_action.startAnimation(anim);

		// GONE takes the box out of the layout; the toggle in onClick reads this state back.
		et_content.setVisibility(View.GONE);
	}

	private void bindListeners() {
		salaryContainer.setOnClickListener(this);
		iv_pub_toast_action.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		pub_salary.setOnClickListener(this);
		loadingDialog.setOnCancelListener(new PubSalaryCancelListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pub_salary_container:
			// Tapping the empty container hides the soft keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.iv_title_left:
			// The discard dialog appears only if the position or salary field has text; a form
			// with only a company name or post text filled in leaves at once.
			if (!TextUtils.isEmpty(et_positionName.getText().toString())) {
				showDiscardDialog();
				break;
			}
			if (!TextUtils.isEmpty(et_salaryCount.getText().toString())) {
				showDiscardDialog();
				break;
			}
			onBackPressed();
			EventBus.getDefault().unregister(getClass());
			break;
		case R.id.iv_pub_toast_action:
			// Any visibility other than GONE or VISIBLE matches neither branch, so the tap does
			// nothing.
			int currentVisibility = et_content.getVisibility();
			if (currentVisibility == View.GONE) {
				expandContent();
			} else if (currentVisibility == View.VISIBLE) {
				collapseContent();
			}
			break;
		case R.id.btn_pub_salary:
			submit();
			break;
		}
	}

	private void showDiscardDialog() {
		AlertDialogHelper helper = new AlertDialogHelper(PubSalaryActivity.this);
		// Asks whether to abandon this salary post.
		helper.setMessage("确定放弃此次曝工资？");
		helper.setLeftButton(getResources().getString(R.string.exit_dialog_cancel_btn), new PubSalaryCloseClickListener(this, helper));
		helper.setRightButton("确定", new PubSalaryBackClickListener(this, helper));
	}

	/**
	 * The order matters: validateInput refreshes the input fields, the submitting guard stops
	 * duplicates, fillRequest reads those refreshed fields, and searchCompany starts the flow that
	 * ends in submitExposure when the search event arrives.
	 */
	private void submit() {
		if (!validateInput())
			return;
		if (submitting)
			return;
		submitting = true;
		showLoading();
		salaryRequest = new SalaryExposureRequestBean();
		fillRequest(salaryRequest);
		searchCompany(companyName);
	}

	/**
	 * 搜索是否完成 
	 */
	private boolean isSearchDone() {
		return companySearched;
	}

	/**
	 * The parameter shadows the field of the same name; the result comes back through
	 * onEventMainThread(CompanySearchResponseBean).
	 */
	private void searchCompany(String companyName) {
		CompanySearchRequestBean req = new CompanySearchRequestBean();
		req.searchContent = companyName;
		requestHandler = HttpClient2.getInstance().get(context,
				ApiUrls.COMPANY_SEARCH_URL, req, CompanySearchResponseBean.class,
				loadingConfig, this);
	}

	//搜索到的结果
	public void onEventMainThread(CompanySearchResponseBean res) {
		// Ignores search results that were requested by other screens.
		if (res == null || getClass() != res.getCurrentClass())
			return;
		companySearched = true;
		// Cleared first, so an empty or null list leaves no earlier match behind and sends
		// submitExposure down the manual-name path.
		companySearchResult = null;
		if (res.companyList != null && !res.companyList.isEmpty()) {
			companySearchResult = res;
		}
		submitExposure();
	}

	/**
	 * Chooses the path. With no match, it posts with the typed company name. If the first match's
	 * shortName equals the typed name exactly, it posts with that companyId. Otherwise it opens
	 * SelectConpanyActivity. Example: typing "ABC" when the first result's shortName is "ABC"
	 * posts at once; a shortName of "ABC Co" opens the picker.
	 */
	private void submitExposure() {
		if (!isSearchDone()) {
			return;
		}
		if (companySearchResult == null) {//没有搜到公司，手动添加
			salaryRequest.companyName = companyName;
			showLoading();
			requestHandler = HttpClient2.getInstance().post2(context,
					ApiUrls.SALARY_EXPOSURE_URL, salaryRequest, SalaryExposureResponseBean.class,
					loadingConfig, this);
		} else if (companySearchResult != null) {
			Intent intent = new Intent(context, SelectConpanyActivity.class);
			intent.putExtra("SalaryExposureRequestBean", salaryRequest);
			// Only the first result is compared, and equals is case-sensitive.
			Company company = companySearchResult.companyList.get(0);
			if (!TextUtils.isEmpty(company.shortName)
					&& company.shortName.equals(companyName)) {
				salaryRequest.companyId = company.companyId;
				showLoading();
				requestHandler = HttpClient2.getInstance().post2(context,
						ApiUrls.SALARY_EXPOSURE_URL, salaryRequest, SalaryExposureResponseBean.class, loadingConfig, this);
			} else {
				intent.putExtra("mCompanySearchResposeBean",
						companySearchResult);
				// Request code 0; the outcome is handled in onActivityResult.
				startActivityForResult(intent, 0);
			}
		}
	}

	/**
	 * 提交曝薪响应
	 * @param response
	 */
	public void onEventMainThread(SalaryExposureResponseBean response) {
		// Accepts only salary responses meant for this activity.
		if (response != null && (response.getCurrentClass()) == getClass()
				&& response.getUrl() == ApiUrls.SALARY_EXPOSURE_URL) {
			hideLoading();
			submitting = false;
			// Only code 0 shows the success toast and closes the screen; any other code leaves the
			// form open with submitting cleared.
			if (response.getCode() == 0) {
				Toast.makeText(context, getResources().getString(R.string.first_pub_salary_success_tip), Toast.LENGTH_SHORT).show();
				finishWithTransition();
			}
		}
	}

	/**
	 * submitting is cleared before the class check, so a ClassInfo for any class re-enables
	 * publishing. Code 101 shows a request-error toast. Code 1009 means a salary record already
	 * exists for this position; it is shown as a message and the screen closes. Codes -1 and -2
	 * only hide loading, and other codes change nothing else.
	 */
	public void onEventMainThread(ClassInfo classinfo) {
		submitting = false;
		if (classinfo != null && classinfo.type == getClass()) {
			if (classinfo.code == 101) {
				hideLoading();
				Toast.makeText(context, context.getResources().getString(R.string.pub_req_errer),
						Toast.LENGTH_SHORT).show();
			}
			if (classinfo.code == 1009) {//有该职位的曝工资记录了
				hideLoading();
				submitting = false;
				Toast.makeText(context, getResources().getString(R.string.has_pub_salary_success_tip), Toast.LENGTH_SHORT).show();
				finishWithTransition();
			}
			if (classinfo.code == -1
					|| classinfo.code == -2) {
				hideLoading();
			}

		}
	}

	private void fillRequest(SalaryExposureRequestBean request) {
		// Empty or null global values become "", so these two request fields are never null.
		request.la = TextUtils.isEmpty(GlobalState.textValue) ? "" : GlobalState.textValue;
		request.lo = TextUtils.isEmpty(GlobalState.altTextValue) ? "" : GlobalState.altTextValue;
		request.salary = salary;
		request.positionName = positionName;
		request.postContent = postContent;
	}
	
	//表单提交验证
	private boolean validateInput() {
		boolean validateOk = false;
		companyName = et_companyName.getText().toString();
		positionName = et_positionName.getText().toString();
		String salary = et_salaryCount.getText().toString();
		postContent = et_content.getText().toString();
		if (TextUtils.isEmpty(companyName)) {
			Toast.makeText(context, "公司名称不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(positionName)) {
			Toast.makeText(context, "职位名称不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(salary)) {
			Toast.makeText(context,"工资不能为空", Toast.LENGTH_SHORT).show();
		} else if (positionName.length() < 2) {
			Toast.makeText(context, "职位名称不能少于两个字", Toast.LENGTH_SHORT).show();
		} else if (positionName.length() > 30) {
			Toast.makeText(context, "职位名称不能超过30个字", Toast.LENGTH_SHORT).show();
		} else if (salary.equals("0")) {
			Toast.makeText(context, "月薪不能为0", Toast.LENGTH_SHORT).show();
		} else if (salary.length() > 7) {
			Toast.makeText(context, "月薪不能超过7位数", Toast.LENGTH_SHORT).show();
		} else if (Integer.parseInt(salary) < 10) {
			Toast.makeText(context, "月薪不得低于10元！",	Toast.LENGTH_SHORT).show();
			hideLoading();
		} else if (postContent != null && postContent.length() > 140) {
			Toast.makeText(context, "吐司内容不能超过140个字", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(postContent)
				&& TextUtils.isEmpty(postContent.trim())) {
			Toast.makeText(context, "吐司内容不能为空格", Toast.LENGTH_SHORT).show();
		} else {
			// The salary is stored as an int only after every check passes.
			this.salary = Integer.parseInt(salary);
			validateOk = true;
		}
		return validateOk;
	}

	//从选择公司界面返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the picker returns data, an "ok" extra of 100 closes this screen, and any other
		// value leaves the state unchanged. When it returns no data, loading stops, publishing is
		// re-enabled and the pending request is cancelled.
		if (data != null) {
			int code = data.getIntExtra("ok", 0);
			if (code == 100) {
				finishWithTransition();
			}
		} else {
			hideLoading();
			submitting = false;
			if (requestHandler != null) {
				requestHandler.cancel(true);
			}
		}		
	}

	private void finishWithTransition() {
		// Set before finish so that the closing uses the salary fade animations.
		overridePendingTransition(R.anim.salary_fading_out,
				R.anim.salary_fading_in);
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
