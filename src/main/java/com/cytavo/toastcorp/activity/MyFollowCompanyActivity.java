/*
 * Shows the companies the user follows in a pull-to-refresh list and pages through them with the
 * server. When the first page is empty it loads a hot-company pager instead. Requests go out
 * through HttpClient2 with this activity as receiver, and every reply comes back as an EventBus
 * event handled by one of the onEventMainThread overloads. Registration in onCreate therefore
 * comes before the first request, and onDestroy unregisters. The request methods, the pull
 * listeners and the reply handlers share the companies list, the requesting flag and currentPage.
 * After the server confirms an ignore-all, unread counts are cleared locally.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.FollowCompanyAdapter;
import com.cytavo.toastcorp.adapter.HotCompanyPagerAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.FollowCompany;
import com.cytavo.toastcorp.bean.HotCompany;
import com.cytavo.toastcorp.bean.request.GetFollowCompanyRequestBean;
import com.cytavo.toastcorp.bean.request.GetHotCompanyRequestBean;
import com.cytavo.toastcorp.bean.request.IgnoreCorpMessageRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.GetFollowCompanyResponseBean;
import com.cytavo.toastcorp.bean.response.GetHotCompanyResponseBean;
import com.cytavo.toastcorp.event.BooleanHolder;
import com.cytavo.toastcorp.event.Bounds;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.cytavo.toastcorp.widget.pageindicator.CirclePageIndicator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的公司界面
 */
public class MyFollowCompanyActivity extends BaseActivity {

	private TextView titleView;
	private Button rightButton;
	private ImageView leftButton;
	private LinearLayout searchButton;

	private ListView listView;
	FollowCompanyAdapter companyAdapter;
	private View emptyLayout;

	private ViewPager hotViewPager;
	private HotCompanyPagerAdapter hotCompanyAdapter;
	private CirclePageIndicator hotPageIndicator;
	/**
	 * Last page number applied to the list, clamped to the server's maxPage; pull-up asks for
	 * currentPage + 1.
	 */
	int currentPage;

	/**
	 * Set when a follow-list request is sent. Only a status 1 or 2 RequestStatusBean for this
	 * class clears it, so a pull while a request is pending is dropped.
	 */
	private boolean requesting;

	/**
	 * Backing list handed to companyAdapter at creation; the reply handlers clear or append to it
	 * in place and then call notifyDataSetChanged.
	 */
	List<FollowCompany> companies = new ArrayList<FollowCompany>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_follow_company);

		// Registered before initData sends the first request, so its reply event has a subscriber.
		EventBus.getDefault().register(this);

		context = this;

		// 初始化视图
		initViews();

		// 初始化标题
		initTitle();

		// 初始化数据
		initData();

		// 初始化监听器
		initListeners();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.title_name);
		leftButton = (ImageView) findViewById(R.id.title_left_bt);
		leftButton.setVisibility(View.VISIBLE);

		rightButton = (Button) findViewById(R.id.title_right);
		// Ignore-all stays hidden until the first page comes back with at least one company.
		rightButton.setVisibility(View.GONE);

		searchButton = (LinearLayout) findViewById(R.id.search_btn);

		pullListView = (PullToRefreshListView) findViewById(R.id.follow_pull_listview);
		pullListView.setMode(Mode.PULL_FROM_START);

		listView = pullListView.getRefreshableView();

		emptyLayout = findViewById(R.id.empty_layout);

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		titleView.setText(R.string.my_follow_company);
		rightButton.setText(R.string.ignore_all);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		companyAdapter = new FollowCompanyAdapter(this, companies, bitmapLoader);
		listView.setAdapter(companyAdapter);

		// The loading view is hidden again by the RequestStatusBean handler when the request ends
		// with status 1 or 2.
		showLoading();
		requestFollowCompanies(1);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showIgnoreAllDialog();
			}
		});

		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch();
			}
		});

		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			/**
			 * 上拉到底部，加载更多
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one applied; the requesting guard drops it if a
				// request is still pending.
				requestFollowCompanies(currentPage + 1);

			}

			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestFollowCompanies(1);

			}

		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

				// 超出关注列表的位置不处理（位置0是列表的头）
				if (position > companies.size()) {
					return;
				}

				// With 3 companies, positions 1 to 3 reach this cast, while position 4 or beyond
				// was already rejected above.
				FollowCompany comp = (FollowCompany) parent.getItemAtPosition(position);
				// Bounds carries the page id 2 in its right field for other subscribers on the
				// bus.
				postPageEvent(2);
				startCompanyActivity(CompanyActivity.class, String.valueOf(comp.companyId));
				// The unread count is zeroed only locally; MainActivity, if still on the
				// ActivityStack, recomputes its badge through updateNewCount.
				if(comp.newNum!=0){
					comp.newNum = 0;
					companyAdapter.notifyDataSetChanged();
					MainActivity activity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
					if(activity!=null){
						activity.updateNewCount();
					}
				}
			}
		});
	}

	/**
	 * 跳转页面id
	 */
	final void postPageEvent(int classId) {
		Bounds bounds = new Bounds();
		bounds.right = classId;
		EventBus.getDefault().post(bounds);
	}

	/**
	 * 打开搜索界面
	 */
	final void openSearch() {
		Intent intent = new Intent(this, CompanySearchActivity.class);
		intent.putExtra("from", "follows");
		startActivity(intent);
	}

	/**
	 * 启动公司详情界面
	 */
	private void startCompanyActivity(Class<?> cls, String companyId) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("company_id_key", companyId);
		startActivity(intent);
	}

	/**
	 * 忽略全部公司提示框
	 */
	final void showIgnoreAllDialog() {
		final AlertDialogHelper dialogHelper = new AlertDialogHelper(this);
		dialogHelper.setMessage(getResources().getString(R.string.ignore_all_dialog_message));
		dialogHelper.setLeftButton(getResources().getString(R.string.cancel), new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogHelper.dismiss();
			}
		});
		dialogHelper.setRightButton(getResources().getString(R.string.ok), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An isAll of 1 with no ids is the ignore-all form of the request.
				ignoreCompanies("", 1);
				dialogHelper.dismiss();
			}
		});
	}

	/**
	 * 请求关注的公司
	 */
	final void requestFollowCompanies(int page) {
		// 避免重复请求
		if(!requesting) {
			requesting = true;
			GetFollowCompanyRequestBean request = new GetFollowCompanyRequestBean();
			request.page = page;
			// The result is not returned here; it arrives later as a GetFollowCompanyResponseBean
			// event.
			HttpClient2.getInstance().get(context, ApiUrls.GET_FOLLOW_COMPANIES, request, GetFollowCompanyResponseBean.class,
					loadingConfig, this);
		}
	}

	/**
	 * 获取关注的公司
	 */
	public void onEventMainThread(GetFollowCompanyResponseBean result) {
		if (result != null) {
			if(fromNotification){
				requestBatchInfo(context, 2, actionType, batchId);
			}
			// A page at or beyond maxPage marks the list as finished, e.g. page 3 of 3.
			if (result.page >= result.maxPage) {
				pullListView.setLastPage(true);
			} else {
				pullListView.setLastPage(false);
			}
			// Page 1 replaces the whole list, which is how both the first load and pull-down
			// refresh reset it.
			if (result.page == 1) {
				companies.clear();
				// An empty first page hides ignore-all, shows the empty layout and fetches hot
				// companies.
				if (result.companys == null || result.companys.isEmpty()) {
					rightButton.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
					requestHotCompanies();
				}else{
					rightButton.setVisibility(View.VISIBLE);
					companies.addAll(result.companys);
				}

				companyAdapter.notifyDataSetChanged();
			}else {
				// Later pages only append; an empty later page leaves the list unchanged and shows
				// a toast.
				if (result.companys != null && !result.companys.isEmpty()) {
					companies.addAll(result.companys);
					companyAdapter.notifyDataSetChanged();
				}else {
					Toast.makeText(this, R.string.no_more_follows, Toast.LENGTH_SHORT).show();
				}
			}
			// Clamped so a reply with page 5 and maxPage 3 stores 3, and the next pull-up then
			// asks for page 4.
			currentPage = (result.page > result.maxPage) ? result.maxPage : result.page;
		}
	}

	/**
	 * 忽略公司
	 */
	private void ignoreCompanies(String companyIds, int isAll) {
		IgnoreCorpMessageRequestBean request = new IgnoreCorpMessageRequestBean();
		request.companyIds = companyIds;
		request.isAll = isAll;

		HttpClient2.getInstance().post2(context, ApiUrls.IGNORE_CORP_MESSAGE, request, BaseResponseBean.class, loadingConfig, this);
	}

	public void onEventMainThread(BaseResponseBean result) {
		// The bus also delivers subclass instances to this BaseResponseBean subscriber, so the
		// exact-class test keeps only plain BaseResponseBean replies. The current-class test drops
		// replies started by other activities.
		if (result == null || result.getCurrentClass() != getClass() || result.getClass() != BaseResponseBean.class) {
			return;
		}

		// All unread counts are cleared at once because the only ignore request sent here is the
		// ignore-all one.
		for (FollowCompany company : companies) {
			company.newNum = 0;
		}
		companyAdapter.notifyDataSetChanged();
		
		MainActivity activity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
		if(activity!=null){
			activity.updateNewCount();
		}
		
		Toast.makeText(this, "忽略成功！", Toast.LENGTH_SHORT).show();
	}

	public void onEventMainThread(Integer result) {
		// Only the value 1 is reported as an ignore failure; other values are ignored.
		if (result == 1) {
			Toast.makeText(this, "忽略失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 请求热门公司
	 */
	private void requestHotCompanies() {
		GetHotCompanyRequestBean request = new GetHotCompanyRequestBean();
		HttpClient2.getInstance().get(context, ApiUrls.GET_HOT_COMPANIES, request, GetHotCompanyResponseBean.class, loadingConfig,
				this);
	}

	/**
	 * 热门公司返回ResponseBean
	 */
	public void onEventMainThread(GetHotCompanyResponseBean result) {
		// Replies started by other activities carry a different current class and are skipped.
		if (result == null || result.getCurrentClass() != getClass()) {
			return;
		}

		showHotCompanies(result.companyList);
	}

	/**
	 * 显示热门公司
	 */
	private void showHotCompanies(List<HotCompany> companies) {
		// Views are looked up on first use only, then reused for later hot lists.
		if (hotViewPager == null) {
			hotViewPager = (ViewPager) findViewById(R.id.hot_company_viewpager);
			hotPageIndicator = (CirclePageIndicator) findViewById(R.id.hot_pager_indicator);
		}

		// The adapter and indicator binding are made once; later replies only swap the data.
		if (hotCompanyAdapter == null) {
			hotCompanyAdapter = new HotCompanyPagerAdapter(this, companies, bitmapLoader);
			hotViewPager.setAdapter(hotCompanyAdapter);
			hotPageIndicator.setViewPager(hotViewPager);
		} else {
			hotCompanyAdapter.setCompanies(companies);
		}

		// With 8 or fewer companies the indicator is hidden; with 9 or more it is shown.
		if (companies.size() <= 8) {
			hotPageIndicator.setVisibility(View.GONE);
		} else {
			hotPageIndicator.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onEventMainThread(RequestStatusBean requestStatus) {
		if (requestStatus == null || requestStatus.className != getClass()) {
			return;
		}

		switch (requestStatus.Status) {
		case 0:
			// Status 0 shows the loading view only for the ignore request.
			if (ApiUrls.IGNORE_CORP_MESSAGE.equals(requestStatus.url)) {
				showLoading();
			}
			break;
		// Statuses 1 and 2 both end a request: the loading view is hidden and the requesting guard
		// reset, whichever request the status belongs to.
		case 1:
		case 2:
			hideLoading();
			requesting = false;
			break;
		default:
			break;
		}

		// Base handling runs after the local cases, for every status.
		super.onEventMainThread(requestStatus);
	}

	public void onEventMainThread(BooleanHolder event) {
		if (event != null) {
			// Any BooleanHolder, whatever its value, reloads the list from page 1.
			requestFollowCompanies(1);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no later reply reaches this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
