/*
 * Lists the companies handed over by the previous screen so that one can be picked during salary
 * publishing. onCreate builds the adapter from the intent extras and passes taps to listener
 * classes built with this activity. Replies arrive through EventBus. A SalaryExposureResponseBean
 * with code 0, or a ClassInfo with code 1009, ends the flow through finishFlow, which closes
 * PubSalaryActivity and this screen. Other ClassInfo codes only dismiss the dialog or show an
 * error toast.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Company;
import com.cytavo.toastcorp.bean.request.SalaryExposureRequestBean;
import com.cytavo.toastcorp.bean.response.CompanySearchResponseBean;
import com.cytavo.toastcorp.bean.response.SalaryExposureResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SelectConpanyActivity extends BaseActivity {
	/**
	 * Deserialized from the mCompanySearchResposeBean extra; its companyList feeds the adapter.
	 */
	CompanySearchResponseBean companySearchResponse;
	private ImageView leftButton;
	private ListView companyList;
	private TextView titleName;
	/**
	 * Deserialized from the SalaryExposureRequestBean extra.
	 */
	SalaryExposureRequestBean salaryRequest;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubsalary_select_company_position_search);
		EventBus.getDefault().register(this);
		// initViews must run before initData, because initData sets the adapter on the list that
		// initViews looks up.
		initViews();
		initData();
		initListeners();
	}

	private void initListeners() {
		leftButton.setOnClickListener(new SelectCompanyBackListener(this));
		companyList.setOnItemClickListener(new SelectCompanyItemClickListener(this));
		leftButton.setOnClickListener(new SelectCompanyConfirmListener(this));

	}

	private void initData() {
		intent = getIntent();
		// The mCompanySearchResposeBean extra is required: without it, companySearchResponse is
		// null and reading companyList below throws.
		companySearchResponse = (CompanySearchResponseBean) intent.getSerializableExtra("mCompanySearchResposeBean");
		salaryRequest = (SalaryExposureRequestBean) intent.getSerializableExtra("SalaryExposureRequestBean");
		companyList.setVisibility(View.VISIBLE);
		companyList.setAdapter(new CompanyAdapter(companySearchResponse.companyList, this));
	}

	private void initViews() {
		titleName = (TextView) findViewById(R.id.title_name);
		leftButton = (ImageView) findViewById(R.id.title_left_bt);
		leftButton.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		companyList = (ListView) findViewById(R.id.lv_companyList);
		// Assigned to the loadingDialog field that the ClassInfo handler dismisses.
		loadingDialog = new LoadingDialog(this);
		applyTitle();
	}

	private void applyTitle() {
		titleName.setText(getResources().getString(R.string.select_company_title));
	}

	class CompanyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Company> companys;
		Context context;
		private FinalBitmap finalBitmap;

		public CompanyAdapter(List<Company> companys, Context context) {
			this.companys = companys;
			this.context = context;
			// A null list is replaced by an empty one, so the adapter shows no rows instead of
			// throwing.
			if (companys == null) {
				this.companys = new ArrayList<Company>();
			}
			inflater = getLayoutInflater();
			inflater = LayoutInflater.from(context);
			finalBitmap = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return companys.size();
		}

		@Override
		public Object getItem(int position) {
			return companys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CompanyViewHolder mCompanyViewHolder;
			if (convertView != null) {
				mCompanyViewHolder = (CompanyViewHolder) convertView.getTag();
			} else {
				mCompanyViewHolder = new CompanyViewHolder();
				convertView = inflater.inflate(R.layout.companysearch_item3, null);
				mCompanyViewHolder.name = (TextView) convertView.findViewById(R.id.text1);
				mCompanyViewHolder.jobPositionNum = (TextView) convertView.findViewById(R.id.tvJobPositionNum);
				mCompanyViewHolder.logo = (ImageView) convertView.findViewById(R.id.company_logo);
				mCompanyViewHolder.arrow = (ImageView) convertView.findViewById(R.id.image_list_arrow);
				convertView.setTag(mCompanyViewHolder);
			}
			// The position count and the arrow are hidden on every bind, for new and recycled rows
			// alike, so each row shows only the logo and the short name.
			mCompanyViewHolder.jobPositionNum.setVisibility(View.GONE);
			mCompanyViewHolder.arrow.setVisibility(View.GONE);
			Company company = companys.get(position);
			finalBitmap.display(mCompanyViewHolder.logo, company.logo);
			mCompanyViewHolder.name.setText(company.shortName);
			return convertView;
		}

	}

	class CompanyViewHolder {
		TextView name;
		TextView jobPositionNum;
		ImageView logo;
		ImageView arrow;

	}

	public void onEventMainThread(SalaryExposureResponseBean mSalaryExposureResponseBean) {
		// getCurrentClass filters out replies to requests made by other screens.
		if (mSalaryExposureResponseBean != null
				&& mSalaryExposureResponseBean.getCurrentClass() == getClass()) {
			if (mSalaryExposureResponseBean.getUrl() == ApiUrls.SALARY_EXPOSURE_URL) {
				hideLoading();
				// Code 0 counts as success: a toast is shown, then finishFlow ends the flow.
				if (mSalaryExposureResponseBean.getCode() == 0) {
					Toast.makeText(context, getResources().getString(R.string.first_pub_salary_success_tip),
							Toast.LENGTH_SHORT).show();
					finishFlow();
				}
			}
		}
	}

	/**
	 * 结束直接发表薪资流程
	 */
	private void finishFlow() {
		// Closes PubSalaryActivity through ActivityStack, then finishes this screen.
		ActivityStack.getInstance().finishActivityByClass(PubSalaryActivity.class);
		finish();
	}

	public void onEventMainThread(ClassInfo classInfo) {
		// hideLoading runs for every ClassInfo, including ones meant for another screen, because
		// it comes before the class filter.
		hideLoading();
		if (classInfo != null && classInfo.type == getClass()) {
			// Code 101 shows the request error toast. Code 1009 shows the already-published tip
			// and ends the flow like a success. Codes -1 and -2 only dismiss the dialog, and any
			// other code does nothing more.
			if (classInfo.code == 101) {
				loadingDialog.dismissOnUiThread();
				Toast.makeText(context, context.getResources().getString(R.string.pub_req_errer), Toast.LENGTH_SHORT)
						.show();
			}
			if (classInfo.code == 1009) {
				loadingDialog.dismissOnUiThread();
				Toast.makeText(context, getResources().getString(R.string.has_pub_salary_success_tip),
						Toast.LENGTH_SHORT).show();
				finishFlow();
			}
			if (classInfo.code == -1 || classInfo.code == -2) {
				loadingDialog.dismissOnUiThread();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

}
