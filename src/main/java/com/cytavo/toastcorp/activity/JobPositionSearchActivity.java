/*
 * Implements a position search screen whose single list shows either the user's saved search
 * history or the positions found for a keyword, switching by `searchState`. Requests go through
 * `HttpClient2` with this activity as the target. Their responses come back as EventBus events to
 * the `onEventMainThread` overloads. Each overload drops beans raised for a different class.
 * Salary lookups are gated by `remainingChance`: it is refreshed from user info on resume and on
 * history clicks, and updated by a share callback. Tapping a position opens the company list only
 * while chances remain; otherwise a no-chance dialog with share options is prepared.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.cytavo.toastcorp.bean.BgzPositionSearchBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.BgzPositionSearchRequestBean;
import com.cytavo.toastcorp.bean.request.SavePositionSearchLogRequestBean;
import com.cytavo.toastcorp.bean.request.ShareCallbackRequestBean;
import com.cytavo.toastcorp.bean.request.ShareInfoListRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.BgzPositionSearchResponseBean;
import com.cytavo.toastcorp.bean.response.GetPositionSearchLogResponseBean;
import com.cytavo.toastcorp.bean.response.ShareCallbackResponseBean;
import com.cytavo.toastcorp.bean.response.ShareInfoListResponseBean;
import com.cytavo.toastcorp.bean.response.ShareInfoResponseBean;
import com.cytavo.toastcorp.bean.response.UserInfoResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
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
 * 职位搜索页面
 */
public class JobPositionSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	Context activityContext;
	/**
	 * Handle of the latest position search request, kept from `searchPositions`.
	 */
	HttpHandler<String> requestHandler;
	EditText searchEdit;//搜索框
	private ListView recordListView;//搜索结果列表
	private Button cancelButton;//取消按钮
	ImageView deleteButton;//清空按钮
	View emptyView;//无结果时提示布局
	private TextView noNameText;//无结果时的提示文字
	SearchAdapter adapter;//搜索适配器
	ProgressBar progressBar;
	/**
	 * Text placed in the empty-result label when a search returns nothing.
	 */
	String emptyText;
	private RelativeLayout titleLayout;//页面标题
	private TextView titleName;//标题名
	private ImageView titleLeftButton;//标题旁边图片
	private Button titleRightButton;
	/**
	 * The "from" intent extra; the title bar is shown only when it equals "at".
	 */
	private String fromSource;
	AlertDialogHelper dialog;
	/**
	 * Starts as the serializable list passed in the intent and is replaced when a share list
	 * response arrives.
	 */
	List<ShareInfoResponseBean> shareInfoList;//分享列表数据
	/**
	 * -1 means the count has not been loaded yet; 0 means no salary lookups are left, and anything
	 * above 0 allows opening the company list.
	 */
	int remainingChance=-1;//剩余薪资查询次数
	/**
	 * 搜索记录或搜索到的职位
	 */
	List<BgzPositionSearchBean> positions = new ArrayList<BgzPositionSearchBean>();
	/**
	 * Read by `SearchAdapter` to choose the row count and row types, so change it together with
	 * the contents of `positions`.
	 */
	int searchState=1;//搜索状态，1,搜索历史记录；2，搜索结果；
	final private int stateHistory = 1;//搜索历史
	final private int stateResult = 2;//搜索结果
	int clickedPosition;//点击的搜索条目位置
	UserInfoResponseBean userInfo;//用户信息

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_position_search);
		activityContext = this;
		// `fromSource` must be read before `initViews`, because `initTitleBar` uses it to decide
		// whether the title bar is visible.
		fromSource = getIntent().getStringExtra("from");
		shareInfoList=(List<ShareInfoResponseBean>)getIntent().getSerializableExtra("shareInfoList");
		initViews();
		bindListeners();
		// Registering after the views exist means response handlers can touch the list and adapter
		// as soon as events arrive.
		EventBus.getDefault().register(this);
		// On a fresh start the box is empty, so the screen opens in history mode and requests the
		// saved search log.
		if(searchEdit.getText().toString().trim().equals("")){
			searchState=stateHistory;
			loadSearchLog();
		}
	}

	/**
	 * The response sets `remainingChance` from `availableSalarySearchCnt` in the
	 * `UserInfoResponseBean` handler.
	 */
	private void loadUserInfo() {
		BaseRequestBean requestBean = new BaseRequestBean();
		HttpClient2.getInstance()
				.get(activityContext, ApiUrls.userInfoUrl, requestBean, UserInfoResponseBean.class, loadingConfig, this);
	}

	/**
	 * 加载分享列表
	 */
	final void loadShareInfoList() {
		// Share type 5 is sent as is; the returned list replaces `shareInfoList`.
		ShareInfoListRequestBean requestBean = new ShareInfoListRequestBean();
		requestBean.shareType = 5;
		HttpClient2.getInstance()
				.get(activityContext, ApiUrls.shareInfoListUrl, requestBean, ShareInfoListResponseBean.class, loadingConfig,
						this);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.company_search_edit);
		recordListView = (ListView) findViewById(R.id.searchrecord_list);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		deleteButton = (ImageView) findViewById(R.id.del_btn);
		emptyView = findViewById(R.id.empty_layout);
		noNameText = (TextView) findViewById(R.id.company_no_name);
		progressBar = (ProgressBar) findViewById(R.id.searchrecord_progress);
		initTitleBar();
		// The adapter reads `positions` and `searchState` of this activity directly instead of
		// keeping its own copy.
		adapter = new SearchAdapter(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleName = (TextView) findViewById(R.id.title_name);
		titleLeftButton = (ImageView) findViewById(R.id.title_left_bt);
		titleRightButton = (Button) findViewById(R.id.title_right);
		if (fromSource != null && fromSource.equals("at")) {
			titleLayout.setVisibility(View.VISIBLE);
			titleLeftButton.setVisibility(View.VISIBLE);
			titleName.setText(R.string.at_company_search_title);
			titleRightButton.setVisibility(View.GONE);
		}
		else
			titleLayout.setVisibility(View.GONE);
	}

	/**
	 * 监听回车键，按下隐藏键盘
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the down and up events of Enter return true without reaching `super`, so focused
		// views never receive Enter; the key only hides the soft keyboard.
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		recordListView.setAdapter(adapter);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		recordListView.setOnItemClickListener(this);
		titleLeftButton.setOnClickListener(new JobPositionSearchFinishClickListener(this));
		searchEdit.addTextChangedListener(new JobPositionSearchTextWatcher(this));
	}

	/**
	 * Reloads the chance count on every resume, so the value is current after returning from the
	 * company list or a share.
	 */
	@Override public void onResume() {
		loadUserInfo();
		super.onResume();
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		// Only empties the text; any reaction to the change is left to the text watcher attached
		// in `bindListeners`.
		case R.id.del_btn:
			searchEdit.setText("");
			break;
		case R.id.cancel_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		clickedPosition=position;
		//umeng统计
		HashMap<String, String> map = new HashMap<String, String>();
		// The analytics event is logged for every row tap, including the clear-history row.
		map.put(activityContext.getResources().getString(R.string.Company_search), "搜索公司后进入公司");
		MobclickAgent.onEvent(activityContext, activityContext.getResources().getString(R.string.CompanyPage), map);

			// In result mode every row is a position. In history mode, the row at index
			// `positions.size()` is the extra clear row. For example, with 3 log entries the rows
			// are 0 to 2 for records and 3 for clear.
			if(searchState==stateResult){
				openCompanyList(position,true);
			}else{
				// The refresh is asynchronous, so this click still uses the previously loaded
				// `remainingChance`.
				loadUserInfo();
				if(position==positions.size()){
					clearSearchLog();
				}else{
					openCompanyList(position,false);
				}
			}

	}
	/**
	 * `isSub` is true for search results; only then is the opened position saved to the search
	 * log.
	 */
	private void openCompanyList(int position,boolean isSub){
		if(remainingChance>=0){//已经加载过次数数据
			if(remainingChance>0){
				Intent intent = new Intent(activityContext, BgzJobCompanyListActivity.class);
				// The position id is passed as a string, while the save call below parses the same
				// id into an int.
				intent.putExtra("positionId", positions.get(position).getPositionId() + "");
				intent.putExtra("remainedChance", remainingChance);
				activityContext.startActivity(intent);
				if(isSub){
					saveSearchLog(Integer.parseInt(positions.get(position).getPositionId()));
				}
			}else{
				showNoChanceDialog();
			}
		}else{//没有加载过 ，从网络请求
			// With the count unknown (-1), the tap does nothing except request it; a later tap can
			// then proceed.
			loadUserInfo();
		}
	}
	/**
	 * 没有查询次数对话框
	 */
	private void showNoChanceDialog() {
		// Builds a new helper on each call. The left button gets the refresh listener and the
		// right one the share listener.
		dialog = new AlertDialogHelper(this);
		String description = getString(R.string.dialog_salary_no_chance_description)
				+ "\n" + "\n"
				+ getString(R.string.dialog_salary_no_chance_suggestion);
		dialog.setMessage(description);
		dialog.setLeftButton(getResources().getString(R.string.cancel), new JobPositionSearchRefreshClickListener(this));
		dialog.setRightButton(getResources().getString(R.string.dialog_salary_no_chance_share), new JobPositionSearchShareClickListener(this));
	}

	/**
	 * 请求搜索关键字的职位
	 */
	void searchPositions(String searchKey) {
		BgzPositionSearchRequestBean requestBean = new BgzPositionSearchRequestBean();
		requestBean.keyword = searchKey;
			// Results arrive in the `BgzPositionSearchResponseBean` handler, which switches to
			// result mode only when positions were found.
			requestHandler =
					HttpClient2.getInstance()
							.get(activityContext, ApiUrls.positionSearchUrl, requestBean, BgzPositionSearchResponseBean.class,
									loadingConfig, this);
	}

	/**
	 * 分享后请求，通知后台增加一次搜索薪资机会
	 */
	final void requestShareCallback(int type){
		// `type` is sent unchanged; on success, the response supplies the new chance count.
		ShareCallbackRequestBean requestBean=new ShareCallbackRequestBean();
		requestBean.type=type;
		HttpClient2.getInstance().get(activityContext,ApiUrls.shareCallbackUrl,requestBean,ShareCallbackResponseBean.class,loadingConfig,this);
	}
	/**
	 * 加载搜索记录
	 */
	final void loadSearchLog() {
		BaseRequestBean requestBean = new BaseRequestBean();
			HttpClient2.getInstance()
					.get(activityContext, ApiUrls.searchLogUrl, requestBean, GetPositionSearchLogResponseBean.class, loadingConfig,
							this);
	}
	
	/**
	 * 保存搜索记录
	 */
	private void saveSearchLog(int positionId) {
		// Responses arrive as `BaseResponseBean`, which the handler below ignores for this URL.
		SavePositionSearchLogRequestBean requestBean = new SavePositionSearchLogRequestBean();
		requestBean.positionId = positionId;
			HttpClient2.getInstance()
					.get(activityContext, ApiUrls.savePositionSearchLogUrl, requestBean, BaseResponseBean.class, loadingConfig,
							this);
	}
	/**
	 * 清空搜索记录
	 */
	private void clearSearchLog() {
		BaseRequestBean requestBean = new BaseRequestBean();
			HttpClient2.getInstance()
					.get(activityContext, ApiUrls.clearPositionSearchLogUrl, requestBean, BaseResponseBean.class, loadingConfig,
							this);
	}
	/**
	 * 清空搜索记录返回
	 */
	public void onEventMainThread(BaseResponseBean bean) {
		// Save and clear requests both answer with `BaseResponseBean`, so the URL decides which
		// one this is. Only the clear response changes the list.
		if (bean != null) {
			if (getClass() == bean.getCurrentClass()) {
				if (!ApiUrls.savePositionSearchLogUrl.equals(bean.getUrl()) && ApiUrls.clearPositionSearchLogUrl
						.equals(bean.getUrl())) {//删除搜索记录
					// With `positions` empty, `getCount` returns 0 in history mode, so the clear
					// row disappears as well.
					positions.clear();
					adapter.notifyDataSetChanged();
					View currentEmptyView = recordListView.getEmptyView();
					if (currentEmptyView != null) {
						currentEmptyView.setVisibility(View.INVISIBLE);
					}
					Toast.makeText(activityContext, "清空搜索记录成功！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * 搜索记录返回
	 */
	public void onEventMainThread(GetPositionSearchLogResponseBean bean) {
		if (bean != null) {
			if (getClass() == bean.getCurrentClass()) {
				// A missing or empty log empties the list, which also hides the clear row.
				if (bean.data != null && !bean.data.searchLog.isEmpty()) {
					positions.clear();
					positions.addAll(bean.data.searchLog);
					adapter.notifyDataSetChanged();
				}else{
					positions.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * 职位搜索结果返回
	 */
	public void onEventMainThread(BgzPositionSearchResponseBean bean) {
		if (bean != null) {
			if (getClass() == bean.getCurrentClass()) {
				// Only a non-empty result switches to result mode; an empty one keeps the current
				// mode and shows `emptyView` with `emptyText`.
				if (bean.getPositions() != null && !bean.getPositions().isEmpty()) {
					positions.clear();
					positions.addAll(bean.getPositions());
					adapter.notifyDataSetChanged();
					searchState=stateResult;
				} else {//无搜索结果
					positions.clear();
					adapter.notifyDataSetChanged();
					recordListView.setEmptyView(emptyView);
					noNameText.setText(emptyText);
				}
				hideProgress();
			}
		}
	}

	/**
	 * Only responses for the user info URL update `userInfo` and `remainingChance`.
	 */
	public void onEventMainThread(UserInfoResponseBean bean) {
		if (bean != null) {
			if (getClass() == bean.getCurrentClass()) {
				if (ApiUrls.userInfoUrl.equals(bean.getUrl())) {//用户信息接口
					userInfo = bean;
					remainingChance=userInfo.availableSalarySearchCnt;
				}
			}
		}
	}
	public void onEventMainThread(ShareCallbackResponseBean bean){
		if(bean!=null){
			if(getClass()==bean.getCurrentClass()){
				if(ApiUrls.shareCallbackUrl.equals(bean.getUrl())){
					// Only code 0 counts as success; any other code leaves the chance count
					// unchanged.
					if(bean.getCode()==0){
						remainingChance=bean.availableSalarySearchCnt;
						Toast toast=Toast.makeText(activityContext, R.string.salary_share_sucess, Toast.LENGTH_SHORT);
						// Reads the toast's default view as a `LinearLayout` whose first child is
						// the message `TextView`, so that the text can be centered.
						LinearLayout layout = (LinearLayout) toast.getView();
						TextView message=(TextView)layout.getChildAt(0);
						message.setGravity(Gravity.CENTER);
						toast.show();
					}
				}
			}
		}
	}
	public void onEventMainThread(ShareInfoListResponseBean bean){
		if(bean!=null){
			if(getClass()==bean.getCurrentClass()){
				if(ApiUrls.shareInfoListUrl.equals(bean.getUrl())){
					// Replaces the list received through the intent with the server's list.
					shareInfoList=bean.shareModelList;
				}
			}
		}
	}

	@Override
	public void onEventMainThread(RequestStatusBean event) {
		if (event != null) {
			if (event.className == getClass()) {
				// Status 0 shows loading only for `loadingUrl`. Statuses 1 and 2 hide the progress
				// bar only for position searches. Other values change nothing here.
				switch (event.Status) {
					case 0:
						if (ApiUrls.loadingUrl.equals(event.url)) {
							showLoading();
						}
						break;
					case 1:
					case 2:
						if (ApiUrls.positionSearchUrl.equals(event.url)) {
							hideProgress();
						}
						break;
					default:
						break;
				}
				// Events for other classes are not passed to the base handler either.
				super.onEventMainThread(event);
			}
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void onEventMainThread(ClassInfo event) {
		if (event != null) {
			if (event.type == getClass()) {
				hideProgress();
			}
		}
	}

	/**
	 * Null check so that events arriving before `initViews` cannot fail.
	 */
	private void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		/**
		 * SSO授权回调
		 */
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the share service's SSO handler registered for this request code,
		// if there is one.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * View holders stored as view tags. Each row type uses its own holder class, so a recycled
	 * view's tag matches its type.
	 */
	class TextViewHolder {
		TextView text;
	}
	class ClearViewHolder{
		TextView clearText;
	}
	class PositionViewHolder{
		TextView positionName;
		TextView positionNum;
	}

	class SearchAdapter extends BaseAdapter {
		/**
		 * Three row types: history record, trailing clear row, and search result position.
		 */
		final int typeCount = 3;
		final int typeRecord = 0;
		final int typeClear = 1;
		final int typePosition = 2;
		Context context;
		LayoutInflater inflater;

		public SearchAdapter(Context context) {
			super();
			this.context = context;
			JobPositionSearchActivity.this.getLayoutInflater();
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// History mode adds one row for "clear" after the records, but only when there is at
			// least one record. Result mode shows exactly the positions. Any other state shows
			// nothing.
			int count = 0;
			if (searchState == stateHistory) {
				if (positions != null && positions.size() > 0) {
					count = positions.size() + 1;
				}
			}else if(searchState==stateResult){
				if (positions != null && positions.size() > 0) {
					count = positions.size();
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return positions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index itself is the id; the click handler uses `position` rather than the
			// id.
			return position;
		}

		/**
		 * Must agree with `getCount`: in history mode, the index equal to `positions.size()` is
		 * the clear row.
		 */
		@Override public int getItemViewType(int position) {
			int type = typeRecord;
			if (searchState == stateHistory) {
				if(position<positions.size()){
					type = typeRecord;
				}else{
					type = typeClear;
				}
			}
			else if (searchState == stateResult) {
				type = typePosition;
			}
			return type;
		}

		/**
		 * Declaring all three types lets `ListView` recycle views only within a type, which keeps
		 * the holder casts below valid.
		 */
		@Override public int getViewTypeCount() {
			return typeCount;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			TextViewHolder holder = null;
			ClearViewHolder clearViewHolder=null;
			PositionViewHolder positionViewHolder=null;
			int viewType = getItemViewType(position);
			// A new view is inflated with its matching holder; otherwise the recycled view's tag
			// already holds that holder.
			if (convertView == null) {
				switch (viewType) {
				case typeRecord:
					convertView = inflater.inflate(R.layout.companysearch_item1, null);
					holder = new TextViewHolder();
					holder.text = (TextView) convertView.findViewById(R.id.text);
					convertView.setTag(holder);
					break;
				case typeClear:
					convertView = inflater.inflate(R.layout.companysearch_item2, null);
					clearViewHolder=new ClearViewHolder();
					clearViewHolder.clearText=(TextView)convertView.findViewById(R.id.clear_txt);
					convertView.setTag(clearViewHolder);
					break;
				case typePosition:
					convertView=inflater.inflate(R.layout.job_position_search_item,null);
					positionViewHolder=new PositionViewHolder();
					positionViewHolder.positionName=(TextView)convertView.findViewById(R.id.tvJobPositionName);
					positionViewHolder.positionNum=(TextView)convertView.findViewById(R.id.tvJobPositionNum);
					convertView.setTag(positionViewHolder);
				}
			} else {
				switch (viewType) {
				case typeRecord:
					holder = (TextViewHolder) convertView.getTag();
					break;
				case typeClear:
					clearViewHolder=(ClearViewHolder)convertView.getTag();
					break;
				case typePosition:
					positionViewHolder=(PositionViewHolder)convertView.getTag();
				}
			}

			// The clear row has no data to bind and shows its layout as inflated. Result rows add
			// the company count followed by the "家公司" suffix.
			switch (viewType) {
			case typeRecord:
					holder.text.setText(positions.get(position).getPositionName());
				break;
			case typePosition:
				positionViewHolder.positionName.setText(positions.get(position).getPositionName());
				positionViewHolder.positionNum.setText(positions.get(position).getCompanyCnt()+"家公司");
				break;
			}
			return convertView;
		}
	}

}
