/*
 * Lists the positions of one company in a ListView, with a header showing the logo, position count
 * and average salary and a footer holding the publish button. onCreate inflates and attaches the
 * header and footer, reads the company id as an int, wires listeners and requests the first page.
 * Replies arrive on the EventBus main thread. showCompanies fills the header only while firstPage
 * is set, appends the records to the positions list the adapter wraps, and swaps the footer for an
 * empty view when the company has no positions. Error code 1000 replaces the list with a no-chance
 * view. pageNo, firstPage and hasNextPage hold the paging state, and the listeners receive this
 * activity.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.BgzPositionAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.BgzPositionBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BgzCompanyResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/****
 * 公司下的职位列表页
 */
public class BgzCompanyJobListActivity extends BaseActivity {

	/** 根布局 */
	private RelativeLayout rootLayout;

	/** 标题栏控件 */
	RelativeLayout headerTitleLayout;

	/**
	 * These title bar views are found in the activity layout during initViews, before
	 * bindListeners uses them.
	 */
	private ImageView leftButton;
	private TextView titleText;
	private ImageView rightButton;

	/** cell及footer控件 */
	private RelativeLayout jobLayout;

	/** 公司logo */
	private ImageView companyLogo;
	/** 职位数量 */
	private TextView positionCountText;
	/** 平均月薪 */
	private TextView avgSalaryText;
	/** 职位列表 */
	List<BgzPositionBean> positions;
	/** ListView对象 */
	ListView listView;
	/**
	 * Holds footerContent and the publish button; it is removed and replaced by emptyView when the
	 * company has no positions.
	 */
	private View footerView;
	/**
	 * Wraps the positions list itself, so adding to positions and calling notifyDataSetChanged is
	 * enough to show new rows.
	 */
	BgzPositionAdapter adapter;
	/** 申请按钮 */
	private Button publishButton;

	/** 列表头部 */
	View headerView;

	/** 缓存 */
	private FinalBitmap bitmapLoader3;

	/** 站位view */
	private View noChanceErrorView;
	/**
	 * Inflated only in showCompanies when no position has arrived; emptyTopLayout and
	 * emptyBottomLayout are set at the same point.
	 */
	private View emptyView;

	/** 查看申请机会按钮 */
	private Button getChanceButton;

	/**
	 * These stay null until the empty view is inflated, so bindEmptyViewListeners may run only
	 * after that.
	 */
	private RelativeLayout emptyTopLayout;
	private RelativeLayout emptyBottomLayout;

	/** 有否下页数据 */
	boolean hasNextPage;

	/** 公司id */
	int companyId;
	/** 公司名 */
	String companyName;

	/** 页码 */
	int pageNo = 1;
	/** 每页数据数量 */
	private int pageSize = 10;

	/** 是否是第一页 */
	boolean firstPage = true;

	/** Footer显示内容 */
	private RelativeLayout footerContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bgz_company_job_list);
		// Registers before the first request so that its reply event is received.
		EventBus.getDefault().register(this);

		initViews();
		readIntent();
		bindListeners();

		// Passing true shows the loading dialog; with false, requestCompanies sends the request
		// without showing it.
		requestCompanies(true);
	}

	private void initViews() {

		noChanceErrorView = findViewById(R.id.layout_have_no_chance_error);
		// The button sits inside the no-chance view, which becomes visible only for error code
		// 1000.
		getChanceButton = (Button) noChanceErrorView.findViewById(R.id.btn_get_chance);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

		listView = (ListView) findViewById(R.id.listview);

		leftButton = (ImageView) findViewById(R.id.title_left_bt);
		rightButton = (ImageView) findViewById(R.id.title_right_bt);
		titleText = (TextView) findViewById(R.id.title_name);
		headerTitleLayout = (RelativeLayout) findViewById(R.id.headerTitle);

		// Inflated with no parent because the ListView attaches it as a header row and then lays
		// it out.
		headerView = getLayoutInflater().inflate(R.layout.bgz_company_joblist_title_layout, null);
		companyLogo = (ImageView) headerView.findViewById(R.id.company_logo);
		jobLayout = (RelativeLayout) headerView.findViewById(R.id.rl_job);
		positionCountText = (TextView) headerView.findViewById(R.id.positionCount);
		avgSalaryText = (TextView) headerView.findViewById(R.id.avgSalary);

		// 加载底部布局
		footerView = getLayoutInflater().inflate(R.layout.bgz_companylist_joblist_footer, null);
		footerContent = (RelativeLayout) footerView.findViewById(R.id.bgz_footer_content);
		publishButton = (Button) footerView.findViewById(R.id.pub_and_toast);
		footerView.setClickable(false);

		// On older platform versions, ListView requires header and footer views to be added before
		// setAdapter, so both calls come before it.
		listView.addHeaderView(headerView);

		bitmapLoader3 = FinalBitmap.create(context);
		positions = new ArrayList<BgzPositionBean>();
		adapter = new BgzPositionAdapter(this, positions);
		// Added with isSelectable false, so clicking the footer does not trigger the item click
		// listener.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);

		loadingDialog = new LoadingDialog((BgzCompanyJobListActivity) context);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	private void readIntent() {
		Intent intent = getIntent();
		// The extra arrives as a string; a missing or non-numeric value makes Integer.parseInt
		// throw NumberFormatException in onCreate.
		companyId = Integer.parseInt(intent.getStringExtra("company_id_key"));
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new BgzCompanyJobListCloseListener(this));
		rightButton.setOnClickListener(new BgzCompanyJobListShareListener(this));
		companyLogo.setOnClickListener(new BgzCompanyJobListCompanyListener(this));

		publishButton.setOnClickListener(new BgzCompanyJobListPublishListener(this));
		listView.setOnScrollListener(new BgzCompanyJobListScrollListener(this));

		// 查看申请机会按钮监听
		getChanceButton.setOnClickListener(new BgzCompanyJobListSearchListener(this));

		listView.setOnItemClickListener(new BgzCompanyJobListItemClickListener(this));
	}

	/**
	 * emptyTopLayout and emptyBottomLayout are null until showCompanies inflates the empty view,
	 * so this is called only from that branch.
	 */
	private void bindEmptyViewListeners() {
		emptyTopLayout.setOnClickListener(new BgzCompanyJobListPubSalaryListener(this));
		emptyBottomLayout.setOnClickListener(new BgzCompanyJobListInviteListener(this));
	}

	/**
	 * Carries the ticket, the numeric company id, the current page number and a page size of 10.
	 */
	class CompanyJobsRequestBean extends BaseRequestBean {
		private String _t;
		@SuppressWarnings("unused")
		private int companyId;
		@SuppressWarnings("unused")
		private int pageNO;
		@SuppressWarnings("unused")
		private int pageSize;

	}

	/** 请求公司职位列表 */
	final void requestCompanies(boolean isFirst) {
		// Only the call made with isFirst set shows the dialog; either event handler hides it.
		if (isFirst) {
			showLoading();
		}

		CompanyJobsRequestBean request = new CompanyJobsRequestBean();
		request._t = AppHelper.ticket;
		request.companyId = companyId;
		request.pageNO = pageNo;
		request.pageSize = pageSize;

		HttpClient2.getInstance().get(context, ApiUrls.BGZ_COMPANY_JOBS, request, BgzCompanyResponseBean.class,
				loadingConfig, this);
	}

	private void showCompanies(BgzCompanyResponseBean result) {

		/** 没有下页时隐藏底部内容 */
		hasNextPage = result.getPositionPage().isHasNextPage();
		// Footer content is hidden as soon as a reply reports no next page, e.g. a first page with
		// hasNextPage false; otherwise it is left as it was.
		if (hasNextPage && firstPage) {
		} else if (!hasNextPage) {
			footerContent.setVisibility(View.GONE);
		}

		// 根据是否是第一页确认cell
		if (firstPage) {
			// Header values come only from the first page, and companyId is replaced with the
			// value the server returns.
			companyId = result.getCompanyId();
			companyName = result.getCompanyName();
			titleText.setText(companyName);// 设置公司名
			bitmapLoader3.display(companyLogo, result.getCompanyLogo());
			positionCountText.setText(result.getPositionPage().getCount() + "");
			avgSalaryText.setText(result.getSalaryAvg() + "");
		}

		// When the page count is zero, appending is skipped and the adapter is not notified.
		if (result.getPositionPage().getCount() != 0) {
			for (BgzPositionBean temp : result.getPositionPage().getRecords()) {
				positions.add(temp);
			}

			adapter.notifyDataSetChanged();
		}

		// An empty list at this point means no position has arrived, so the footer is swapped for
		// the empty view and the job row in the header is hidden.
		if (positions == null || positions.size() == 0) {
			// 该公司下无职位时换成空布局
			listView.removeFooterView(footerView);

			emptyView = getLayoutInflater().inflate(R.layout.bgz_company_job_list_empty_view, null);
			emptyTopLayout = (RelativeLayout) emptyView.findViewById(R.id.rl1);
			emptyBottomLayout = (RelativeLayout) emptyView.findViewById(R.id.rl2);
			listView.addFooterView(emptyView);
			jobLayout.setVisibility(View.GONE);
			bindEmptyViewListeners();
		} else {
			jobLayout.setVisibility(View.VISIBLE);
		}

		// The reply's reduce flag means this query used up one of the user's query chances, so a
		// long toast reports it.
		if (result.isReduce()) {
			Toast.makeText(context, "您消耗了一次查询机会哦~", Toast.LENGTH_LONG).show();
		}

		// The root layout is revealed only after the header and list are filled, so a half-built
		// screen is never shown.
		rootLayout.setVisibility(View.VISIBLE);
	}

	/** 返回公司职位列表结果 */
	public void onEventMainThread(BgzCompanyResponseBean result) {
		// Replies tagged with another screen's class are ignored and leave the dialog untouched.
		if (result != null && result.getCurrentClass() == this.getClass()) {
			hideLoading();
		} else {
			return;
		}

		if (result.getCurrentClass() == this.getClass()) {
			// 处理返回结果
			if (result.getUrl() != null && result.getUrl().equals(ApiUrls.BGZ_COMPANY_JOBS)) {
				showCompanies(result);
			}
		}
	}

	/** 返回错误码 */
	public void onEventMainThread(ClassInfo info) {
		if (info == null || info.type != this.getClass()) {
			return;
		}

		hideLoading();

		if (info.code == -1 || info.code == -2
				|| info.code == -3) {
			hideLoading();
		} else if (info.code == 1000) {
			listView.setVisibility(View.GONE);
			headerTitleLayout.setVisibility(View.GONE);
			noChanceErrorView.setVisibility(View.VISIBLE);
			rootLayout.setVisibility(View.VISIBLE);
		}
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
		// Passes the result to the social-login handler registered for this request code, if one
		// exists.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
