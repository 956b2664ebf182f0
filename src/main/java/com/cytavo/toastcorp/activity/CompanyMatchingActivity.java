/*
 * Drives the company search and match screen: the user types a company name, the server's search
 * results fill one list, and a second list shows the matches to pick from. onCreate reads the
 * entry flag from the intent and then builds views, title, adapters and listeners in that order.
 * Server replies come back as EventBus events and are only handled when their current class equals
 * this activity's class. A successful save or create reply reads selectList at selectedPosition,
 * so that index must point into the list when the reply arrives.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.SearchCompanyAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.Company;
import com.cytavo.toastcorp.bean.request.CompanyCreateRequest;
import com.cytavo.toastcorp.bean.request.CompanySearchRequestBean;
import com.cytavo.toastcorp.bean.request.SaveCompanyRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.CompanyMixSearchResponseBean;
import com.cytavo.toastcorp.event.StringHolder;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

/**
 * 我的公司中的搜索公司，公司匹配界面。
 *
 */
public class CompanyMatchingActivity extends BaseActivity {
	/**
	 * 标题部分
	 */
	private TextView titleView;
	private ImageView titleLeftButton;
	Button rightButton;
	/**
	 * 内容部分
	 */
	private Context context;
	EditText searchEdit;
	ImageView deleteButton;
	Button searchButton;

	ListView searchListView;
	private ListView selectListView;
	ProgressBar searchProgress;
	/**
	 * Backs the search list adapter; it is cleared and refilled in place on every search response,
	 * so the adapter keeps the same list instance.
	 */
	List<Company> searchResults = new ArrayList<Company>();
	/**
	 * Backs SelectAdapter; showSelectResults replaces its contents, and the save handler reads the
	 * chosen company from it.
	 */
	List<Company> selectList = new ArrayList<Company>();
	/**
	 * Index into selectList of the checked item; -1 means nothing is chosen. SelectAdapter uses it
	 * to draw the checked row, and the save handler reads the company at this index.
	 */
	int selectedPosition = -1;
	SearchCompanyAdapter searchAdapter;
	SelectAdapter selectAdapter;

	/**
	 * Value 1 gives the entry title and button text and sends "sign" as the search source; value 2
	 * also finishes CompanyChangeActivity after a save; any other value, including the default 0,
	 * uses the settings texts.
	 */
	private int flag;// 标记，从哪个界面跳转过来的
	/**
	 * Holds the resultType of the latest search response.
	 */
	int resultType;

	/**
	 * Handle returned for the latest search request.
	 */
	HttpHandler<String> httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_matching);
		// Registering here makes the onEventMainThread handlers receive replies; onDestroy removes
		// the registration.
		EventBus.getDefault().register(this);
		context = this;
		// The flag must be read before initTitleBar and the search and save code, which all branch
		// on it.
		flag = getIntent().getIntExtra("in_flag_key", 0);
		initViews();
		initTitleBar();
		initAdapters();
		bindListeners();

	}

	/**
	 * 初始化和绑定view
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		titleLeftButton = (ImageView) findViewById(R.id.title_left_bt);
		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setTextColor(getColorRes(R.color.title_button_text));
		searchEdit = (EditText) findViewById(R.id.company_search_edit);
		deleteButton = (ImageView) findViewById(R.id.del_btn);
		searchListView = (ListView) findViewById(R.id.search_listview);
		selectListView = (ListView) findViewById(R.id.select_listview);
		searchButton = (Button) findViewById(R.id.search_btn);
		searchProgress = (ProgressBar) findViewById(R.id.search_progress);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		if (flag == 1) {
			rightButton.setText(R.string.entry);
			titleView.setText(R.string.entry_my_company);
		} else {
			rightButton.setText(R.string.ok);
			titleView.setText(R.string.set_my_company);
		}
		titleLeftButton.setVisibility(View.VISIBLE);
		// The confirm button starts hidden and only appears once showSelectResults switches to the
		// match list.
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapters() {
		// The null checks mean a second call reuses the existing adapters instead of creating new
		// ones.
		if (searchAdapter == null) {
			searchAdapter = new SearchCompanyAdapter(this, searchResults);
			searchListView.setAdapter(searchAdapter);
		}
		if (selectAdapter == null) {
			selectAdapter = new SelectAdapter();
			selectListView.setAdapter(selectAdapter);
		}
	}

	/**
	 * 绑定各种监听器
	 */
	private void bindListeners() {
		titleLeftButton.setOnClickListener(new CompanyMatchingBackClickListener(this));

		rightButton.setOnClickListener(new CompanyMatchingSelectClickListener(this));

		searchEdit.setOnClickListener(new CompanyMatchingSearchEditClickListener(this));

		searchEdit.addTextChangedListener(new CompanyMatchingTextWatcher(this));

		searchEdit.setOnEditorActionListener(new CompanyMatchingEditorActionListener(this));

		deleteButton.setOnClickListener(new CompanyMatchingClearClickListener(this));

		searchButton.setOnClickListener(new CompanyMatchingSearchButtonClickListener(this));

		searchListView.setOnItemClickListener(new CompanyMatchingItemClickListener(this));

		selectListView.setOnItemClickListener(new CompanyMatchingSelectItemListener(this));
	}
	

	/**
	 * checks whether the current selection is unusable; shows a hint when the
	 * selected position is out of range.
	 * 
	 * @return true, no valid selection; false, a valid item is selected
	 */
	final boolean hasSelectionError() {
		// Starts as an error, so an unset position (-1) or a hidden match list yields true with no
		// hint. Example: selectedPosition 3 with two items in selectList shows the toast and
		// returns true; position 1 returns false.
		boolean error = true;
		if (selectedPosition != -1 && selectListView.getVisibility() != View.GONE) {
			if (selectedPosition >= selectList.size()) {
				Toast.makeText(this, "选择有问题，请重新选择！", Toast.LENGTH_SHORT).show();
			} else {
				error = false;
			}
		}
		return error;
	}

	/**
	 * show select results, opens the create screen when there are none
	 * @param results the matched companies
	 * @param autoMatch whether to select the first result
	 */
	final void showSelectResults(List<Company> results, boolean autoMatch) {
		// A blank or whitespace-only search box leaves the screen as it is.
		if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
			hideKeyboard();
			if (autoMatch) {
				// Auto-matching checks the first row and gives the confirm button white text;
				// otherwise the button keeps the dimmed colour until a row is picked.
				selectedPosition = 0;
				rightButton.setTextColor(getColorRes(R.color.white));
			} else {
				selectedPosition = -1;
				rightButton.setTextColor(getColorRes(R.color.title_button_text));
			}
			rightButton.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			selectList.clear();
			selectList.addAll(results);
			selectAdapter.notifyDataSetChanged();
			searchListView.setVisibility(View.GONE);
			selectListView.setVisibility(View.VISIBLE);
			// When no company matched, the create screen opens with the current flag and
			// companyWord, and the match list is still shown underneath.
			if (selectList.isEmpty()) {
				startCreateActivity(CompanyCreateActivity.class, flag, companyWord, true);
			}
		}
	}

	/**
	 * show search view
	 */
	final void showSearchView() {
		searchButton.setVisibility(View.VISIBLE);
		selectListView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		// The clear button only comes back when the box holds text.
		if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
			deleteButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 请求服务器进行公司搜索
	 */
	void searchCompany(String word) {
		CompanySearchRequestBean requestBean = new CompanySearchRequestBean();
		requestBean.searchContent = word;
		// The server is told the source of the search: flag 1 sends "sign", every other flag sends
		// "setting".
		requestBean.from = flag == 1 ? "sign" : "setting";
		httpHandler = HttpClient2.getInstance().get(context, ApiUrls.SEARCH_COMPANY, requestBean,
				CompanyMixSearchResponseBean.class, loadingConfig, this);
	}

	public void onEventMainThread(CompanyMixSearchResponseBean responseBean) {

		// Replies meant for other activity classes are ignored. Every new result set clears the
		// selection, because old indices no longer match the rows.
		if (responseBean != null && getClass() == responseBean.getCurrentClass()) {
			selectedPosition = -1;
			
			resultType = responseBean.resultType;
			List<Company> searchResultList = responseBean.companyList;
			// An empty or null company list still clears the old rows, so stale results are never
			// left on screen.
			if (searchResultList != null && !searchResultList.isEmpty()) {
				searchResults.clear();
				searchResults.addAll(searchResultList);
				searchAdapter.notifyDataSetChanged();
			} else {
				searchResults.clear();
				searchAdapter.notifyDataSetChanged();
			}

			searchProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求服务器保存用户选择的公司
	 */
	void saveCompany(int companyId) {
		SaveCompanyRequestBean requestBean = new SaveCompanyRequestBean();
		requestBean.companyId = companyId;
		HttpClient2.getInstance().post2(context, ApiUrls.SAVE_COMPANY, requestBean, BaseResponseBean.class,
				loadingConfig, this);
	}

	/**
	 * 创建一个新的公司
	 */
	void createCompany(String companyName) {
		CompanyCreateRequest requestBean = new CompanyCreateRequest();
		requestBean.companyName = companyName;
		HttpClient2.getInstance().post2(context, ApiUrls.CREATE_COMPANY, requestBean, BaseResponseBean.class,
				loadingConfig, this);
	}

	public void onEventMainThread(BaseResponseBean baseResponse) {
		if (baseResponse != null && getClass() == baseResponse.getCurrentClass()) {
			// Only an instance whose class is exactly BaseResponseBean passes. EventBus can also
			// deliver subclass events to this method, and this check keeps them out. Replies to
			// both saveCompany and createCompany end up here.
			if (baseResponse != null && baseResponse.getClass() == BaseResponseBean.class) {
				AppHelper.setFillCompany(this, true);
				Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
				closeSearchActivities();
				// Throws if selectedPosition is outside selectList, so a valid selection has to
				// exist before the reply arrives.
				Company company = selectList.get(selectedPosition);
				// The chosen company's short name is broadcast on the bus before this screen
				// closes.
				EventBus.getDefault().post(new StringHolder(company.shortName));
				if (flag == 2) {
					// 如果是从设置界面过来的则关掉之前界面
					ActivityStack.getInstance().finishActivityByClass(CompanyChangeActivity.class);
				}
				startActivityAndFinish(MainActivity.class);
			}
		}

	}

	/**
	 * 关掉之前的搜索界面的选择公司界面
	 */
	public void closeSearchActivities() {
		// Each earlier screen is finished only if the activity stack still holds it.
		CompanyInputActivity companySearch = ActivityStack.getInstance().getActivity(CompanyInputActivity.class);
		ChooseIdentityActivity chooseIdentityActivity = ActivityStack.getInstance().getActivity(
				ChooseIdentityActivity.class);
		if (companySearch != null) {
			ActivityStack.getInstance().finishActivity(companySearch);
		}
		if (chooseIdentityActivity != null) {
			ActivityStack.getInstance().finishActivity(chooseIdentityActivity);
		}
	}

	@Override
	public void onEventMainThread(RequestStatusBean requestStatus) {
		// Status events for other activity classes are dropped before the base class sees them.
		if (requestStatus == null || requestStatus.className != getClass())
			return;
		switch (requestStatus.Status) {
		case 0:
			// The loading view is shown for the save request only, not for search or create.
			// Status 1 or 2 hides it whichever URL is involved.
			if (ApiUrls.SAVE_COMPANY.equals(requestStatus.url)) {
				// 保存公司时显示进度动画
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
		// The base class still gets every status this activity accepts, after the local handling.
		super.onEventMainThread(requestStatus);
	}

	/**
	 * Passed to the create screen as company_word_key; it stays null unless something assigns it.
	 */
	String companyWord;

	/**
	 * Renders selectList as rows, marking the row at selectedPosition as checked.
	 */
	class SelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selectList.size();
		}

		@Override
		public Object getItem(int position) {
			return selectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views inflated for a new row are cached in a ViewHolder stored as the tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(CompanyMatchingActivity.this).inflate(
						R.layout.item_select_company, null);
				viewHolder = new ViewHolder();
				viewHolder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.item_search_layout);
				viewHolder.logoView = (ImageView) convertView.findViewById(R.id.company_logo);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_company_name);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_search_check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Company company = selectList.get(position);
			viewHolder.nameView.setText(company.shortName);
			// The default logo bitmap is decoded again on every getView call.
			Bitmap defaultPic = BitmapFactory.decodeResource(
					CompanyMatchingActivity.this.getResources(), R.drawable.bg_no_logo);

			bitmapLoader.display(viewHolder.logoView, company.logo, defaultPic, defaultPic);
			// Each recycled row resets both the checkbox and the background, so a checked look
			// cannot carry over to another position.
			if (selectedPosition == -1 || selectedPosition != position) {
				viewHolder.checkBox.setChecked(false);
				viewHolder.itemLayout.setBackgroundResource(R.drawable.item_search_normal_bg);
			} else {
				viewHolder.checkBox.setChecked(true);
				viewHolder.itemLayout.setBackgroundResource(R.drawable.item_search_checked_bg);
			}
			return convertView;
		}
	}

	/**
	 * ViewHolder，提高ListView效率。
	 */
	static class ViewHolder {
		LinearLayout itemLayout;
		ImageView logoView;
		TextView nameView;
		CheckBox checkBox;
	}

	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	/**
	 * 跳转到另一个activity，并关掉本activity
	 */
	private void startActivityAndFinish(Class<?> activityClass) {
		startActivity(new Intent(this, activityClass));
		finish();
	}

	/**
	 * 跳转到另一个activity，并传参
	 */
	private void startCreateActivity(Class<?> activityClass, int flag, String companyWord,
			boolean isComapny) {
		// The create screen receives the flag, the search word and the company marker under the
		// same extra keys this activity reads its own flag from.
		Intent createCompanyActivity = new Intent(this, activityClass);
		createCompanyActivity.putExtra("in_flag_key", flag);
		createCompanyActivity.putExtra("company_word_key", companyWord);
		createCompanyActivity.putExtra("iscompany_key", isComapny);
		startActivity(createCompanyActivity);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the bus from delivering events to this activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
