/*
 * Runs a school search and lets the user pick and save one school. Typing and taps go to listener
 * classes built with this activity, and searchCompany sends the keyword over HTTP. The
 * SchoolSearchResponseBean event then refills searchSchools, which backs the search list.
 * showSearchResults switches to the second list and fills it from the list it is given. It
 * preselects row 0 when there is a match, and opens CompanyCreateActivity when that list is empty.
 * saveCompany's BaseResponseBean event closes the setup screens, broadcasts the chosen school's
 * short name and opens MainActivity, and all of this depends on the EventBus registration made in
 * onCreate and removed in onDestroy.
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
import com.cytavo.toastcorp.adapter.SchoolSearchAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.School;
import com.cytavo.toastcorp.bean.request.SaveCompanyRequestBean;
import com.cytavo.toastcorp.bean.request.SchoolSearchRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.SchoolSearchResponseBean;
import com.cytavo.toastcorp.event.StringHolder;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

public class SchoolMatchingActivity extends BaseActivity {

	/**
	 * Kept so the HTTP helper receives this activity as the context of its requests.
	 */
	private Context activityContext;

	private ListView searchListView, selectListView;
	EditText companyEdit;
	ImageView clearButton;

	Button searchButton;

	private TextView titleName;
	private ImageView leftButton;
	Button rightButton;

	/**
	 * Read from the in_flag_key extra, and 0 when that extra is absent. A value of 1 picks the
	 * entry texts and the "sign" request source; any other value picks the setting texts and
	 * "setting". A value of 2 also closes CompanyChangeActivity after a successful save.
	 */
	private int flag = 0;

	ProgressBar progressBar;
	SchoolSearchAdapter schoolSearchAdapter;
	SelectedSchoolAdapter selectedAdapter;

	HttpHandler<String> searchHandler; // 网络搜索句柄

	/**
	 * Forwarded as the company_word_key extra when showSearchResults opens the create screen.
	 */
	String companyWord;

	List<School> searchSchools = new ArrayList<School>(); // 网络搜索数据集
	/**
	 * Backs SelectedSchoolAdapter; after a save, the chosen school is read from this list at
	 * selectedPosition.
	 */
	List<School> selectedSchools = new ArrayList<School>(); // 网络搜索关键词匹配的数据结果集

	/**
	 * A value of -1 means nothing is chosen. A match sets it to 0 and each search response resets
	 * it to -1. The selected list highlights the row whose position equals it.
	 */
	int selectedPosition = -1; // 记录用户选择的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_matching);
		// Registering before any request goes out lets the response and status events reach the
		// onEventMainThread methods below.
		EventBus.getDefault().register(this);
		activityContext = this;
		flag = getIntent().getIntExtra("in_flag_key", 0);
		// initViews must run first, because the next three calls use the views it looks up.
		initViews();
		applyTexts();
		setupAdapters();
		bindListeners();

	}

	// 初始化视图
	private void initViews() {
		titleName = (TextView) findViewById(R.id.title_name);
		leftButton = (ImageView) findViewById(R.id.title_left_bt);
		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setTextColor(getColorRes(R.color.title_button_text));

		companyEdit = (EditText) findViewById(R.id.company_search_edit);
		clearButton = (ImageView) findViewById(R.id.del_btn);

		searchListView = (ListView) findViewById(R.id.search_listview);
		selectListView = (ListView) findViewById(R.id.select_listview);
		searchButton = (Button) findViewById(R.id.search_btn);
		progressBar = (ProgressBar) findViewById(R.id.search_progress);
	}

	// 设置文本信息
	private void applyTexts() {
		if (flag == 1) {
			rightButton.setText(R.string.entry);
			titleName.setText(R.string.entry_my_school);
		} else {
			rightButton.setText(R.string.ok); // 确定
			titleName.setText(R.string.set_my_school); // 设置我的学校
		}
		leftButton.setVisibility(View.VISIBLE);
		// The confirm button stays hidden until showSearchResults reveals it.
		rightButton.setVisibility(View.GONE);
	}

	// 设置适配器
	private void setupAdapters() {
		// The null checks stop a repeated call from replacing the adapters. Each adapter wraps a
		// list that is later cleared and refilled in place, so notifyDataSetChanged is enough to
		// refresh it.
		if (schoolSearchAdapter == null) { // 网络搜索到是适配器
			schoolSearchAdapter = new SchoolSearchAdapter(this, searchSchools);
			searchListView.setAdapter(schoolSearchAdapter);
		}

		if (selectedAdapter == null) { // 关键词匹配到的适配器
			selectedAdapter = new SelectedSchoolAdapter();
			selectListView.setAdapter(selectedAdapter);
		}
	}

	// 绑定界面事件
	private void bindListeners() {
		// Each listener is constructed with this activity, so what taps and typing actually do is
		// defined in those listener classes.
		leftButton.setOnClickListener(new SchoolMatchingBackListener(this));
		rightButton.setOnClickListener(new SchoolMatchingConfirmListener(this));

		companyEdit.setOnClickListener(new SchoolMatchingSearchListener(this));

		companyEdit.addTextChangedListener(new SchoolSearchTextWatcher(this));

		companyEdit.setOnEditorActionListener(new SchoolSearchEditorActionListener(this));

		clearButton.setOnClickListener(new SchoolSearchClearListener(this));

		searchButton.setOnClickListener(new SchoolSearchButtonListener(this));

		searchListView.setOnItemClickListener(new SchoolSearchItemClickListener(this));

		selectListView.setOnItemClickListener(new SchoolSelectItemClickListener(this));
	}

	/**
	 * 判断用户选择的值是否有问题
	 *
	 * @return 未选择或选择越界时返回true，选择有效时返回false
	 */
	final boolean isSelectionInvalid() {
		// A return of true blocks the confirm. For example, -1 or a hidden selected list returns
		// true with no message; position 2 with two items shows the toast and returns true;
		// position 0 with one item returns false.
		if (selectedPosition != -1 && selectListView.getVisibility() != View.GONE) { // 没有选择直接确定
			if (selectedPosition < selectedSchools.size()) { // 未出现越界问题
				return false;
			} else {
				Toast.makeText(this, "选择有问题，请重新选择！", Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return true;
	}

	/**
	 * 根据用户输入的关键字的匹配结果来显示网络搜索收到的数据
	 *
	 * @param localMatching2 匹配到的学校
	 * @param matched 是否匹配成功
	 */
	final void showSearchResults(List<School> localMatching2, boolean matched) {

		// Input that is empty after trimming does nothing here: the keyboard, buttons and lists
		// all stay as they are.
		if (!TextUtils.isEmpty(companyEdit.getText().toString().trim())) {
			hideKeyboard();

			if (matched) {// 匹配成功
				// A match preselects the first row and turns the confirm text white. Otherwise -1
				// keeps isSelectionInvalid returning true, so confirming stays blocked.
				selectedPosition = 0; // 匹配成功就默认选中0
				rightButton.setTextColor(getColorRes(R.color.white));
			} else {
				selectedPosition = -1; // 本地匹配失败就-1防止确定
				rightButton.setTextColor(getColorRes(R.color.title_button_text));
			}

			rightButton.setVisibility(View.VISIBLE); // 显示确定按钮
			searchButton.setVisibility(View.GONE); // 隐藏搜索按钮
			clearButton.setVisibility(View.GONE); // 隐藏清除按钮

			// 本地匹配结果显示到界面上
			selectedSchools.clear();
			// The given entries are copied into selectedSchools, so the adapter keeps its own list
			// instance.
			selectedSchools.addAll(localMatching2);
			selectedAdapter.notifyDataSetChanged();
			searchListView.setVisibility(View.GONE);
			selectListView.setVisibility(View.VISIBLE);

			// 无匹配结果，跳转到新增公司页
			if (selectedSchools.isEmpty()) {
				startCreateActivity(CompanyCreateActivity.class, flag, companyWord, false);
			}
		}
	}

	/**
	 * 切换回搜索界面
	 **/
	final void resetSearchView() {
		// Undoes showSearchResults. The clear button comes back only when the untrimmed text is
		// non-empty, so spaces alone count as text.
		searchButton.setVisibility(View.VISIBLE);
		selectListView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(companyEdit.getText().toString())) {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 网络搜索，传递查询信息
	 *
	 * @param key 搜索关键词
	 */
	void searchCompany(String key) {
		SchoolSearchRequestBean requestBean = new SchoolSearchRequestBean();
		requestBean.searchContent = key;

		// A flag of 1 labels the search as coming from sign-up; every other flag labels it
		// "setting".
		if (flag == 1) {
			requestBean.from = "sign";
		} else {
			requestBean.from = "setting";
		}
		// The reply arrives later as a SchoolSearchResponseBean event rather than through a
		// callback; the returned handle is stored in searchHandler.
		searchHandler = HttpClient2.getInstance().get(activityContext, ApiUrls.SCHOOL_SEARCH_URL, requestBean,
				SchoolSearchResponseBean.class, loadingConfig, this);
	}

	public void onEventMainThread(SchoolSearchResponseBean responseBean) {
		// EventBus hands every response of this type to all registered subscribers, so
		// getCurrentClass filters out replies to requests made by other screens.
		if (responseBean != null && getClass() == responseBean.getCurrentClass()) {

			// New results invalidate any index chosen in the earlier list.
			selectedPosition = -1; // no item selected

			// A null list and an empty list both leave the search list empty, and the progress bar
			// is hidden in either case.
			if (responseBean.companyList != null && !responseBean.companyList.isEmpty()) {
				searchSchools.clear();
				searchSchools.addAll(responseBean.companyList);
				schoolSearchAdapter.notifyDataSetChanged();
			} else {
				searchSchools.clear();
				schoolSearchAdapter.notifyDataSetChanged();
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送保存公司请求
	 *
	 * @param companyId 公司ID
	 */
	final void saveCompany(int companyId) {
		SaveCompanyRequestBean requestBean = new SaveCompanyRequestBean();
		requestBean.companyId = companyId;
		HttpClient2.getInstance().post2(activityContext, ApiUrls.SAVE_COMPANY_URL, requestBean, BaseResponseBean.class,
				loadingConfig, this);
	}

	public void onEventMainThread(BaseResponseBean responseBean) {
		// The exact class check ignores subclasses of BaseResponseBean that EventBus may also
		// deliver to this method.
		if (responseBean != null && getClass() == responseBean.getCurrentClass()
				&& responseBean.getClass() == BaseResponseBean.class) {
			AppHelper.setFillCompany(this, true);
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();

			// The setup screens are closed before MainActivity starts, so they are not left in the
			// stack behind it.
			finishSetupActivities();

			// selectedPosition must still be a valid index into selectedSchools here, or get
			// throws.
			School profile = selectedSchools.get(selectedPosition);
			EventBus.getDefault().post(new StringHolder(profile.shortName));

			if (flag == 2) {
				ActivityStack.getInstance().finishActivityByClass(CompanyChangeActivity.class);
			}

			// startTargetActivity also finishes this activity.
			startTargetActivity(MainActivity.class);
		}
	}

	/**
	 * 进入首页后，需要将首次设置流程的界面finish掉
	 */
	public void finishSetupActivities() {
		// getActivity returns null for a screen that is not on the stack, so only the screens
		// actually present are finished.
		StudentInputActivity studentInputActivity = (StudentInputActivity) ActivityStack.getInstance()
				.getActivity(StudentInputActivity.class);
		ChooseIdentityActivity chooseIdentityActivity = (ChooseIdentityActivity) ActivityStack.getInstance()
				.getActivity(ChooseIdentityActivity.class);
		if (studentInputActivity != null) {
			ActivityStack.getInstance().finishActivity(studentInputActivity);
		}
		if (chooseIdentityActivity != null) {
			ActivityStack.getInstance().finishActivity(chooseIdentityActivity);
		}
	}

	@Override
	public void onEventMainThread(RequestStatusBean statusBean) {

		// Status 0 shows the loading dialog only for the save request, because search progress
		// uses the progress bar instead. Statuses 1 and 2 both hide the dialog. super is reached
		// only for statuses that belong to this class.
		if (statusBean != null && statusBean.className == getClass()) {// 如果是本模块的请求
			switch (statusBean.Status) {
			case 0: // 开始请求
				if (ApiUrls.SAVE_COMPANY_URL.equals(statusBean.url)) { // 保存公司
					showLoading();
				}
				break;
			case 1: // 请求结束
			case 2:
				hideLoading();
				break;
			default:
				break;
			}
			super.onEventMainThread(statusBean);
		}
	}

	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard attached to the search field's window.
		imm.hideSoftInputFromWindow(companyEdit.getWindowToken(), 0);
	}

	// 跳转到下一个页面
	private void startTargetActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		// Finishing right after startActivity stops the back button from returning to this screen.
		this.finish();
	}

	// 跳转到新建公司页面
	private void startCreateActivity(Class<?> cls, int flag, String companyWord, boolean iscompany) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("in_flag_key", flag);
		intent.putExtra("company_word_key", companyWord);
		intent.putExtra("iscompany_key", iscompany);
		startActivity(intent);
	}

	/**
	 * Stores a row's views in its tag, so recycled rows skip findViewById.
	 */
	static class SchoolViewHolder {
		LinearLayout layout;
		ImageView logo;
		TextView nameText;
		CheckBox checkBox;
	}

	class SelectedSchoolAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selectedSchools.size();
		}

		@Override
		public Object getItem(int position) {
			return selectedSchools.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SchoolViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(SchoolMatchingActivity.this)
						.inflate(R.layout.item_select_company, null);

				holder = new SchoolViewHolder();
				holder.layout = (LinearLayout) convertView.findViewById(R.id.item_search_layout);
				holder.logo = (ImageView) convertView.findViewById(R.id.company_logo);
				holder.nameText = (TextView) convertView.findViewById(R.id.item_company_name);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_search_check);

				convertView.setTag(holder);
			} else {
				holder = (SchoolViewHolder) convertView.getTag();
			}

			School school = selectedSchools.get(position);

			holder.nameText.setText(school.shortName);

			Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_no_logo);
			bitmapLoader.display(holder.logo, school.logo, defaultBitmap, defaultBitmap);

			// Both branches set the check box and the background, so a recycled row never keeps
			// another row's highlight.
			if (selectedPosition != -1 && selectedPosition == position) {
				holder.checkBox.setChecked(true);
				holder.layout.setBackgroundResource(R.drawable.item_search_checked_bg);
			} else {
				holder.checkBox.setChecked(false);
				holder.layout.setBackgroundResource(R.drawable.item_search_normal_bg);
			}

			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering stops events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
