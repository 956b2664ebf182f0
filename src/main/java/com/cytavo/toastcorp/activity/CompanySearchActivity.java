/*
 * Lets the user search companies and pick one, showing the user's saved search history until a
 * search returns results. Each server call goes through HttpClient2 with this activity as
 * receiver, and the answer comes back as an EventBus event handled on the main thread by the
 * matching onEventMainThread overload, which drops answers tagged for another class. The shared
 * companyList holds either history or results, and pageState tells CompanyAdapter and onItemClick
 * which one it is. The "from" extra picks what a tap does: return the company to the caller
 * ("at"), open its job list subject to remaining salary searches ("salarycompany"), or open the
 * company page.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Company;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.CleanSearchLogRequestBean;
import com.cytavo.toastcorp.bean.request.CompanySearchRequestBean;
import com.cytavo.toastcorp.bean.request.GetSearchLogRequestBean;
import com.cytavo.toastcorp.bean.request.SaveSearchLogRequestBean;
import com.cytavo.toastcorp.bean.request.ShareCallbackRequestBean;
import com.cytavo.toastcorp.bean.request.ShareInfoListRequestBean;
import com.cytavo.toastcorp.bean.response.CleanSearchLogResponseBean;
import com.cytavo.toastcorp.bean.response.CompanySearchResponseBean;
import com.cytavo.toastcorp.bean.response.GetSearchLogResponseBean;
import com.cytavo.toastcorp.bean.response.SaveSearchLogResponseBean;
import com.cytavo.toastcorp.bean.response.ShareCallbackResponseBean;
import com.cytavo.toastcorp.bean.response.ShareInfoListResponseBean;
import com.cytavo.toastcorp.bean.response.ShareInfoResponseBean;
import com.cytavo.toastcorp.bean.response.UserInfoResponseBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

/**
 * Handles the delete and cancel buttons and row taps itself; the title back button and the text
 * watcher are separate listener classes that are given this activity.
 */
public class CompanySearchActivity extends BaseActivity implements
		View.OnClickListener, OnItemClickListener {
	private Button cancelButton;
	ImageView delButton;
	EditText searchEdit;
	private RelativeLayout titleBar;
	private TextView titleName;
	private ImageView titleLeftButton;
	private ListView searchRecordList;
	private Context activityContext;

	ProgressBar progressBar;
	private TextView noNameText;
	CompanyAdapter searchAdapter;
	View emptyLayout;
	/**
	 * Text echoed into noNameText when a search returns no companies.
	 */
	String searchContent;
	// 接收的企业
	List<Company> companyList = new ArrayList<Company>();

	private String from;
	int pageState = 1;// 1 as company log
	// 2 as company info
	private final int STATE_LOG = 1;// 搜索日志
	private final int STATE_RESULT = 2;// 搜索结果
	private Button titleRightButton;

	/**
	 * -1 means no user-info answer has arrived yet; jumpToCompany then requests it again instead
	 * of opening anything. Set from availableSalarySearchCnt by the user-info and share-callback
	 * answers.
	 */
	int remainedChance = -1;
	/**
	 * Last user-info answer; its companyId lets the user open their own company even with no
	 * searches left.
	 */
	UserInfoResponseBean userInfo;
	int selectedPosition;

	AlertDialogHelper noChanceDialog;

	/**
	 * Starts from the intent extra and is replaced whenever a share-info-list answer arrives.
	 */
	List<ShareInfoResponseBean> shareInfoList;

	// 最多显示的记录数
	private final int PAGE_SIZE = 10;

	/**
	 * Handle returned by HttpClient2.get for the most recent company search.
	 */
	HttpHandler<String> searchHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_search);
		activityContext = this;
		from = getIntent().getStringExtra("from");

		// Unchecked cast; if the extra is absent the list is null until a share-info-list answer
		// arrives.
		shareInfoList = (List<ShareInfoResponseBean>) getIntent()
				.getSerializableExtra("shareInfoList");

		initViews();
		bindListeners();

		// The onEventMainThread handlers receive answers only while this activity is registered;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// The field is empty on a fresh layout, so history is requested, capped at PAGE_SIZE (10)
		// entries.
		if (searchEdit.getText().toString().trim().equals("")) {
			pageState = STATE_LOG;
			requestSearchLog(PAGE_SIZE);

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes Enter on both key down and key up so it never reaches the search field; its
		// only effect is hiding the soft keyboard.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);

			}

			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Asks for share content of share type 5; the answer replaces shareInfoList.
	 */
	final void requestShareInfoList() {
		ShareInfoListRequestBean shareInfoListRequestBean = new ShareInfoListRequestBean();
		shareInfoListRequestBean.shareType = 5;
		HttpClient2.getInstance().get(activityContext, ApiUrls.SHARE_INFO_LIST,
				shareInfoListRequestBean, ShareInfoListResponseBean.class,
				loadingConfig, this);
	}

	private void initViews() {

		searchEdit = (EditText) findViewById(R.id.company_search_edit);

		searchRecordList = (ListView) findViewById(R.id.searchrecord_list);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		delButton = (ImageView) findViewById(R.id.del_btn);
		emptyLayout = (View) findViewById(R.id.empty_layout);
		noNameText = (TextView) findViewById(R.id.company_no_name);
		progressBar = (ProgressBar) findViewById(R.id.searchrecord_progress);
		initTitleBar();

		searchAdapter = new CompanyAdapter(this);

	}

	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.title);
		titleName = (TextView) findViewById(R.id.title_name);
		titleLeftButton = (ImageView) findViewById(R.id.title_left_bt);
		titleRightButton = (Button) findViewById(R.id.title_right);
		// Only the "at" caller gets a visible title bar with a back arrow and its own title; the
		// right button stays hidden.
		if (from != null && from.equals("at")) {

			titleBar.setVisibility(View.VISIBLE);
			titleLeftButton.setVisibility(View.VISIBLE);
			titleName.setText(R.string.at_company_search_title);

			titleRightButton.setVisibility(View.GONE);

		} else {
			titleBar.setVisibility(View.GONE);

		}
	}

	private void bindListeners() {

		// The adapter reads companyList and pageState directly, so it is attached once and
		// refreshed through notifyDataSetChanged.
		searchRecordList.setAdapter(searchAdapter);

		cancelButton.setOnClickListener(this);
		delButton.setOnClickListener(this);
		searchRecordList.setOnItemClickListener(this);

		titleLeftButton.setOnClickListener(new CompanySearchFinishClickListener(
				this));

		searchEdit
				.addTextChangedListener(new CompanySearchTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Re-requests user info each time the screen comes to the front, so remainedChance is
		// current before a salary-flow tap.
		requestUserInfo();

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del_btn:
			// Setting the text fires the text watcher like any other edit.
			searchEdit.setText("");
			break;
		case R.id.cancel_btn:
			finish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Every row tap reports an analytics event before the tap is handled.
		paramsMap.put(
				activityContext.getResources().getString(R.string.Company_search),
				"搜索公司后进入公司");
		MobclickAgent.onEvent(activityContext, activityContext.getResources().getString(
				R.string.CompanyPage), paramsMap);
		// In results state every row is a company, so position indexes companyList directly.
		if (pageState == STATE_RESULT) {// 搜索结果

			// Returns the company to the caller through setResult, records it in search history,
			// and closes.
			if ("at".equals(from)) {
				setCompanyResult(position, companyList);
				saveSearchLog(companyList.get(position).companyId,
						companyList.get(position).shortName);

				finish();

			} else if ("salarycompany".equals(from)) {
				// true: a company opened from results is added to the history.
				jumpToCompany(position, true);
			} else {
				Intent intent = new Intent(activityContext, CompanyActivity.class);
				// CompanyActivity gets the id as a String, while setCompanyResult puts it as an
				// int under the same key.
				intent.putExtra("company_id_key",
						companyList.get(position).companyId + "");
				activityContext.startActivity(intent);
				saveSearchLog(companyList.get(position).companyId,
						companyList.get(position).shortName);

				finish();
			}

		} else {// 搜索日志

			// History rows are followed by one clear row, so with 3 entries positions 0–2 are
			// companies and position 3 (equal to size) clears the history.
			if (position == companyList.size()) {
				cleanSearchLog();

			} else {
				// Rows here come from the saved history, so they are returned or opened without
				// saving a new log entry.
				if (from != null && from.equals("at")) {
					setCompanyResult(position, companyList);

					finish();
					return;
				} else {
					if (from != null && from.equals("salarycompany")) {
						// false: no log save for an entry taken from history.
						jumpToCompany(position, false);
					} else {
						Intent intent = new Intent(activityContext,
								CompanyActivity.class);
						intent.putExtra("company_id_key",
								companyList.get(position).companyId + "");
						activityContext.startActivity(intent);
					}
				}

			}
		}

	}

	private void requestUserInfo() {
		BaseRequestBean userInfoRequestBean = new BaseRequestBean();
		HttpClient2.getInstance().get(activityContext, ApiUrls.USER_INFO,
				userInfoRequestBean, UserInfoResponseBean.class, loadingConfig,
				this);

	}

	/**
	 * Gate for the salary flow. With remainedChance still -1 nothing opens and user info is
	 * requested again, so the user must tap again once it arrives. With 0 left only the user's own
	 * company opens: remainedChance 0 and a different companyId leads to the no-chance dialog,
	 * while remainedChance 2 opens any company.
	 */
	private void jumpToCompany(int position, boolean isNeedSaveLock) {
		if (remainedChance >= 0) {
			if (remainedChance <= 0
					&& userInfo.companyId != companyList.get(position).companyId) {
				showNoChanceDialog();
			} else {

				Intent intent = new Intent(this.activityContext,
						BgzCompanyJobListActivity.class);
				intent.putExtra("company_id_key",
						companyList.get(position).companyId + "");
				// The job list receives the current count of remaining searches.
				intent.putExtra("remainedChance", remainedChance);
				this.activityContext.startActivity(intent);
				if (isNeedSaveLock) {
					saveSearchLog(companyList.get(position).companyId,
							companyList.get(position).shortName);
				}
			}
		} else {
			requestUserInfo();
		}

	}

	/**
	 * Puts the short name and the int company id into the result that the caller reads after
	 * finish().
	 */
	private void setCompanyResult(int position, List<Company> companys) {
		Intent intent = new Intent();
		intent.putExtra("at_company_name_key", companys.get(position).shortName);
		intent.putExtra("company_id_key", companys.get(position).companyId);
		setResult(RESULT_OK, intent);
	}

	/**
	 * The request carries the "from" extra along with the text; the answer arrives in
	 * onEventMainThread(CompanySearchResponseBean).
	 */
	void searchCompany(String searchContent) {
		CompanySearchRequestBean searchRequestBean = new CompanySearchRequestBean();
		searchRequestBean.searchContent = searchContent;
		searchRequestBean.from = from;
		searchHandler = HttpClient2.getInstance()
				.get(activityContext, ApiUrls.COMPANY_SEARCH, searchRequestBean,
						CompanySearchResponseBean.class, loadingConfig, this);

	}

	/**
	 * size caps how many history entries come back; onCreate passes PAGE_SIZE.
	 */
	final void requestSearchLog(int size) {
		GetSearchLogRequestBean getSearchLogRequestBean = new GetSearchLogRequestBean();
		getSearchLogRequestBean.size = size;

		HttpClient2.getInstance().get(activityContext, ApiUrls.GET_SEARCH_LOG,
				getSearchLogRequestBean, GetSearchLogResponseBean.class,
				loadingConfig, this);

	}

	/**
	 * Posts the chosen company to the server history; the answer is only checked for null.
	 */
	private void saveSearchLog(int companyId, String companyName) {
		SaveSearchLogRequestBean saveLogRequestBean = new SaveSearchLogRequestBean();
		saveLogRequestBean.companyId = companyId;
		saveLogRequestBean.companyName = companyName;
		HttpClient2.getInstance().post2(activityContext, ApiUrls.SAVE_SEARCH_LOG,
				saveLogRequestBean, SaveSearchLogResponseBean.class,
				loadingConfig, this);

	}

	/**
	 * The request carries no fields; the answer empties the local list in
	 * onEventMainThread(CleanSearchLogResponseBean).
	 */
	private void cleanSearchLog() {

		CleanSearchLogRequestBean cleanSearchLogRequestBean = new CleanSearchLogRequestBean();
		HttpClient2.getInstance().get(activityContext, ApiUrls.CLEAN_SEARCH_LOG,
				cleanSearchLogRequestBean, CleanSearchLogResponseBean.class,
				loadingConfig, this);
	}

	/**
	 * Reports a completed share of the given type; a success answer (code 0) updates
	 * remainedChance.
	 */
	final void requestShareCallback(int shareType) {
		ShareCallbackRequestBean shareCallbackRequestBean = new ShareCallbackRequestBean();
		shareCallbackRequestBean.type = shareType;
		HttpClient2.getInstance().get(activityContext, ApiUrls.SHARE_CALLBACK,
				shareCallbackRequestBean, ShareCallbackResponseBean.class,
				loadingConfig, this);
	}

	/**
	 * Nothing is done with a save answer beyond the null check.
	 */
	public void onEventMainThread(SaveSearchLogResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}

	}

	public void onEventMainThread(GetSearchLogResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		// The default bus is shared by every subscriber, so answers requested by another class are
		// dropped here.
		if (getClass() != responseBean.getCurrentClass()) {
			return;
		}
		// History that answers once results are shown (a search typed meanwhile) would replace them.
		if (pageState != STATE_LOG) {
			return;
		}

		// Either way the list is replaced; an empty or missing list clears it, which also removes
		// the clear row because getCount then returns 0.
		if (responseBean.companyList != null
				&& !responseBean.companyList.isEmpty()) {
			companyList.clear();
			companyList.addAll(responseBean.companyList);
			searchAdapter.notifyDataSetChanged();
		} else {
			companyList.clear();
			searchAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(CompanySearchResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (getClass() != responseBean.getCurrentClass()) {
			return;
		}

		// A non-empty result switches to results state, so the adapter drops the clear row and
		// uses the company layout.
		if (responseBean.companyList != null
				&& !responseBean.companyList.isEmpty()) {
			companyList.clear();
			companyList.addAll(responseBean.companyList);
			pageState = STATE_RESULT;
			searchAdapter.notifyDataSetChanged();

		} else {
			// An empty result leaves pageState unchanged and attaches the empty view, which the
			// list shows while the adapter count is 0.
			companyList.clear();
			searchAdapter.notifyDataSetChanged();
			searchRecordList.setEmptyView(emptyLayout);
			noNameText.setText(searchContent);
		}
		// The progress bar is hidden for both outcomes.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Unlike the other handlers this one checks neither null nor the requesting class.
	 */
	public void onEventMainThread(CleanSearchLogResponseBean responseBean) {

		companyList.clear();
		searchAdapter.notifyDataSetChanged();
		// the empty view is only attached after a search without results
		if (searchRecordList.getEmptyView() != null) {
			searchRecordList.getEmptyView().setVisibility(View.INVISIBLE);
		}
		Toast.makeText(activityContext, "清空搜索记录成功！", Toast.LENGTH_SHORT).show();
	}

	public void onEventMainThread(UserInfoResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (getClass() != responseBean.getCurrentClass()) {
			return;
		}

		// Only the user-info URL updates state; remainedChance comes from
		// availableSalarySearchCnt.
		if (ApiUrls.USER_INFO.equals(responseBean.getUrl())) {// 获取用户信息

			userInfo = responseBean;
			remainedChance = responseBean.availableSalarySearchCnt;

		}

	}

	public void onEventMainThread(ShareCallbackResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (getClass() != responseBean.getCurrentClass()) {
			return;
		}
		if (ApiUrls.SHARE_CALLBACK.equals(responseBean.getUrl())) {// 分享回调
			// Only a success code updates the count and shows the toast.
			if (responseBean.getCode() == 0) {
				remainedChance = responseBean.availableSalarySearchCnt;
				Toast toast = Toast.makeText(activityContext,
						R.string.salary_share_sucess, Toast.LENGTH_SHORT);
				// Centers the toast text by reaching into its default view, which requires that
				// view to be a LinearLayout whose first child is a TextView.
				LinearLayout toastLayout = (LinearLayout) toast.getView();
				TextView textView = (TextView) toastLayout.getChildAt(0);
				textView.setGravity(Gravity.CENTER);
				toast.show();

			}
		}

	}

	public void onEventMainThread(ShareInfoListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (getClass() != responseBean.getCurrentClass()) {
			return;
		}

		if (ApiUrls.SHARE_INFO_LIST.equals(responseBean.getUrl())) {// 获取分享

			shareInfoList = responseBean.shareModelList;
		}

	}

	/**
	 * Builds the dialog with description and suggestion separated by a blank line; the left button
	 * uses CompanySearchRefreshClickListener and the right CompanySearchShareClickListener, both
	 * given this activity.
	 */
	private void showNoChanceDialog() {
		noChanceDialog = new AlertDialogHelper(this);

		noChanceDialog
				.setMessage(getString(R.string.dialog_salary_no_chance_description)
						+ "\n"
						+ "\n"
						+ getString(R.string.dialog_salary_no_chance_suggestion));

		noChanceDialog.setLeftButton(getResources().getString(R.string.cancel),
				new CompanySearchRefreshClickListener(this));
		noChanceDialog.setRightButton(
				getResources()
						.getString(R.string.dialog_salary_no_chance_share),
				new CompanySearchShareClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards social-login authorization results to the matching SSO handler of shareService;
		// request codes without a handler are ignored.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * Shows the shared companyList in three row layouts chosen by pageState: plain history names,
	 * a trailing clear row, and company rows with logo.
	 */
	class CompanyAdapter extends BaseAdapter {
		final int VIEW_TYPE_COUNT = 3;
		final int VIEW_TYPE_RECORD = 0;
		final int VIEW_TYPE_CLEAR = 1;
		final int VIEW_TYPE_COMPANY = 2;
		LayoutInflater inflater;
		Context context;
		Bitmap defaultLogo;

		public CompanyAdapter(Context context) {
			this.context = context;
			CompanySearchActivity.this.getLayoutInflater();
			inflater = LayoutInflater.from(context);
			// The fallback logo is decoded once here and reused for every row.
			defaultLogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_no_logo);

		}

		@Override
		public int getCount() {

			int count = 0;
			// History gets one extra row for the clear entry, but only when there is history: 4
			// entries give 5 rows, 0 entries give 0 rows. Results get one row per company.
			if (pageState == STATE_LOG) {
				if (companyList != null && companyList.size() > 0) {
					count = companyList.size() + 1;
				}

			} else if (pageState == STATE_RESULT) {
				if (companyList != null && companyList.size() > 0) {
					count = companyList.size();
				}

			}

			return count;
		}

		@Override
		public Object getItem(int position) {

			return companyList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions past the last history entry are the clear row; in results state every row
			// is a company. Any other pageState falls back to the record type.
			int type = VIEW_TYPE_RECORD;
			if (pageState == STATE_LOG) {
				if (position >= companyList.size()) {
					type = VIEW_TYPE_CLEAR;
				}
			} else if (pageState == STATE_RESULT) {
				type = VIEW_TYPE_COMPANY;
			}

			return type;
		}

		@Override
		public int getViewTypeCount() {

			return VIEW_TYPE_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			TextHolder textHolder = null;
			ClearHolder clearHolder = null;
			CompanyHolder companyHolder = null;
			// ListView recycles views per view type, so a convertView always carries the holder
			// created for the same type and the tag cast matches.
			if (convertView == null) {
				switch (viewType) {
				case VIEW_TYPE_RECORD:
					convertView = inflater.inflate(
							R.layout.companysearch_item1, null);
					textHolder = new TextHolder();
					textHolder.text = (TextView) convertView
							.findViewById(R.id.text);
					convertView.setTag(textHolder);

					break;
				case VIEW_TYPE_CLEAR:
					convertView = inflater.inflate(
							R.layout.companysearch_item2, null);
					clearHolder = new ClearHolder();
					clearHolder.clearText = (TextView) convertView
							.findViewById(R.id.clear_txt);
					convertView.setTag(clearHolder);
					break;
				case VIEW_TYPE_COMPANY:
					convertView = inflater.inflate(
							R.layout.companysearch_item3, null);
					companyHolder = new CompanyHolder();
					companyHolder.logo = (ImageView) convertView
							.findViewById(R.id.company_logo);
					companyHolder.name = (TextView) convertView
							.findViewById(R.id.text1);

					companyHolder.jobCount = (TextView) convertView
							.findViewById(R.id.tvJobPositionNum);
					convertView.setTag(companyHolder);

					break;
				}
			} else {
				switch (viewType) {
				case VIEW_TYPE_RECORD:
					textHolder = (TextHolder) convertView.getTag();
					break;
				case VIEW_TYPE_CLEAR:
					clearHolder = (ClearHolder) convertView.getTag();
					break;
				case VIEW_TYPE_COMPANY:
					companyHolder = (CompanyHolder) convertView.getTag();
					break;
				}
			}

			switch (viewType) {
			case VIEW_TYPE_RECORD:
				textHolder.text.setText(companyList.get(position).shortName);
				break;
			case VIEW_TYPE_CLEAR:
				break;
			case VIEW_TYPE_COMPANY:
				Company company = companyList.get(position);
				companyHolder.name.setText(company.shortName);

				// The job count is shown only in the salary flow, e.g. postionCnt 12 reads
				// "12个职位".
				if (from != null && from.equals("salarycompany")) {
					companyHolder.jobCount.setText(company.postionCnt + "个职位");
					companyHolder.jobCount.setVisibility(View.VISIBLE);
				} else {
					companyHolder.jobCount.setVisibility(View.GONE);
				}

				// The decoded default logo is passed for both fallback bitmaps.
				bitmapLoader.display(companyHolder.logo, company.logo,
						defaultLogo, defaultLogo);
				break;
			}

			return convertView;
		}
	}

	/**
	 * Holders cache child views so getView skips findViewById on recycled rows.
	 */
	class TextHolder {
		TextView text;
	}

	class ClearHolder {
		TextView clearText;
	}

	class CompanyHolder {
		TextView name;
		ImageView logo;
		TextView jobCount;
	}

}
