/*
 * Shows one company's page: a header with the company's details, a pull-to-refresh feed of its
 * posts, and actions to follow or unfollow, share, publish a post and look up salaries. Each
 * request goes out through HttpClient2 with this activity passed in, and each reply comes back as
 * an EventBus event to one of the onEventMainThread overloads. Most overloads act only when the
 * event's getCurrentClass() matches this class, so replies meant for other screens are ignored.
 * The companyInfo reply fills the header and is then read by the follow, share, publish and salary
 * actions. Registration is kept while a page opened from here is in front, so publish and delete
 * events still update postList.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.ToastItemAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.AtCompany;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.CompanyInfoRequestBean;
import com.cytavo.toastcorp.bean.request.FeedCompanyRequestBean;
import com.cytavo.toastcorp.bean.request.FollowCompanyRequestBean;
import com.cytavo.toastcorp.bean.request.ShareCallbackRequestBean;
import com.cytavo.toastcorp.bean.request.ShareInfoListRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.CommentPraiseResponseBean;
import com.cytavo.toastcorp.bean.response.CompanyFollowResponseBean;
import com.cytavo.toastcorp.bean.response.CompanyInfoResponseBean;
import com.cytavo.toastcorp.bean.response.FeedCompanyResponseBean;
import com.cytavo.toastcorp.bean.response.ShareCallbackResponseBean;
import com.cytavo.toastcorp.bean.response.ShareInfoListResponseBean;
import com.cytavo.toastcorp.bean.response.UserInfoResponseBean;
import com.cytavo.toastcorp.event.BooleanHolder;
import com.cytavo.toastcorp.event.IntHolder;
import com.cytavo.toastcorp.event.StringHolder;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.DensityUtils;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CompanyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	/** 标题栏 **/
	private TextView	 titleText;

	private ImageView	titleLeftButton;
	private ImageView	titleShareButton; // 分享按钮
	private ImageView	titleAddButton;   // +

	private View sendLayout;
	private View headerView;

	private View		footerView;

	// Adapter
	private ToastItemAdapter postAdapter;

	/**
	 * Set just before starting another page from here, so that the next onPause keeps the EventBus
	 * registration. Events posted while that page is in front, such as a published Post or an
	 * IntHolder removal, then still reach this list. onPause clears the flag, so only that one
	 * pause is skipped.
	 */
	private boolean		  skipPauseUnregister;							// skip unregister in onPause when opening another page
	/**
	 * This same list object is handed to ToastItemAdapter in initAdapter. Every change to it must
	 * be followed by postAdapter.notifyDataSetChanged().
	 */
	private List<Post>	  postList		  = new ArrayList<Post>();

	/**
	 * Guards loadFeed so that only one feed request is outstanding at a time. It is cleared only
	 * when a RequestStatusBean with status 1 or 2 arrives for FEED_COMPANY.
	 */
	private boolean		feedLoading;
	int					currentPage;
	/**
	 * Stays null until the first CompanyInfoResponseBean arrives. Handlers that can run before
	 * then check it for null first.
	 */
	CompanyInfoResponseBean	 companyInfo;
	private UserInfoResponseBean	 userInfo;
	AlertDialogHelper dialog;

	// 页面元素
	private ImageView			   logoImage;
	private RelativeLayout		   nameLayout;
	private TextView			   companyNameText;
	private ImageView			   mineIcon;
	private TextView			   employeeCountText;
	private TextView			   descriptionText;
	private Button				   noContentButton;
	private Button				   followButton;

	// 工资相关控件
	private RelativeLayout		   salaryContainer;
	private TextView			   positionCountText;
	/**
	 * Stays null until the share-list reply arrives. showSalaryNoChanceDialog picks its
	 * right-button listener by testing it.
	 */
	ShareInfoListResponseBean	   shareInfoBean;
	/**
	 * Stays null unless shareCompany has run with a company that has a non-empty logo. The salary
	 * share in showSalaryNoChanceDialog reuses whatever value it holds.
	 */
	private String				   shareLogoUrl	   = null;
	private boolean				   needLogin	   = false;

	String						   companyId;
	ListView					   listView;
	private View				   emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company);
		// Registered before any request is sent, so that replies to the requests started further
		// down have a subscriber.
		EventBus.getDefault().register(this);
		companyId = getIntent().getStringExtra("company_id_key");
		// An empty id is still sent to the server, as an empty string. Analytics logs this case
		// under the my-company label.
		if (TextUtils.isEmpty(companyId)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(context.getResources().getString(R.string.Company_my_company), "我的公司");
			MobclickAgent.onEvent(context, context.getResources().getString(R.string.CompanyPage), map);
		}
		// The order matters here. initTitleBar adds headerView to the list, so the header must be
		// inflated first. initAdapter uses listView and pullListView, which initTitleBar assigns.
		initHeaderView();
		initTitleBar();
		initAdapter();
		initClickListeners();
		loadCompanyInfo(companyId);
		loadShareInfo();
	}

	@Override
	public void onResume() {
		// onPause may have unregistered this activity. The isRegistered check keeps the activity
		// from being registered a second time, for example on the first resume right after
		// onCreate.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (!skipPauseUnregister) {
			EventBus.getDefault().unregister(this);
		} else {
			skipPauseUnregister = false;
		}
		super.onPause();
	}

	/**
	 * init header view
	 */
	private void initHeaderView() {
		// Every view found here lives inside headerView, not the activity layout, so the lookups
		// go through headerView.
		headerView = getLayoutInflater().inflate(R.layout.headview_company, null);
		logoImage = (ImageView) headerView.findViewById(R.id.company_logo);
		nameLayout = (RelativeLayout) headerView.findViewById(R.id.name_layout);
		companyNameText = (TextView) headerView.findViewById(R.id.companyname_text);
		mineIcon = (ImageView) headerView.findViewById(R.id.mine_icon_img);
		employeeCountText = (TextView) headerView.findViewById(R.id.employee_count_text);
		sendLayout = headerView.findViewById(R.id.send_layout);
		noContentButton = (Button) headerView.findViewById(R.id.nocontent_bt);
		noContentButton.setOnClickListener(this);
		descriptionText = (TextView) headerView.findViewById(R.id.company_description);
		followButton = (Button) headerView.findViewById(R.id.follow_btn);
		followButton.setOnClickListener(this);
		emptyLayout = headerView.findViewById(R.id.empty_layout);

		salaryContainer = (RelativeLayout) headerView.findViewById(R.id.rl_salary_container);
		positionCountText = (TextView) headerView.findViewById(R.id.tv_postion_count);

		nameLayout.setOnClickListener(this);
		salaryContainer.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.title_name);

		titleLeftButton = (ImageView) findViewById(R.id.title_left_bt);
		titleLeftButton.setVisibility(View.VISIBLE);

		titleShareButton = (ImageView) findViewById(R.id.title_right_bt);
		titleShareButton.setVisibility(View.VISIBLE);
		titleShareButton.setBackgroundResource(R.drawable.btn_share_selector);

		findViewById(R.id.title_right).setVisibility(View.GONE);
		titleAddButton = (ImageView) findViewById(R.id.title_right_bt2);
		titleAddButton.setVisibility(View.VISIBLE);
		titleAddButton.setBackgroundResource(R.drawable.icon_add);

		// listView comes from this pull-to-refresh view. Only pulling from the top is enabled, and
		// in the code shown that pull reloads page 1.
		pullListView = (PullToRefreshListView) findViewById(R.id.post_pull_listview);
		((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(this);
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		// The header and footer are added before initAdapter calls setAdapter. Older Android
		// versions require header views to be added before an adapter is set.
		listView.addHeaderView(headerView);
		footerView = LayoutInflater.from(context).inflate(R.layout.list_footer, null);
		listView.addFooterView(footerView);

		// The width is capped at 120dp, converted to pixels, so that a long company name in the
		// title does not crowd the share and add buttons.
		titleText.setMaxWidth(DensityUtils.dip2px(this, 120.0F));
	}

	private void initAdapter() {
		postAdapter = new ToastItemAdapter(this, postList, bitmapLoader, "我的公司feed页面",
				shareService);
		listView.setAdapter(postAdapter);
		// Starts the first feed load as soon as the adapter is attached. The loading view is
		// hidden again when the FEED_COMPANY status event arrives.
		showLoading();
		loadFeed(companyId, 1);
	}

	/**
	 * Fills the header from companyInfo. Both the initial company info reply and a reload
	 * triggered by a StringHolder event lead here.
	 */
	private void bindCompanyInfo() {
		if (companyInfo != null)
			{
			// For the user's own company the edit icon is shown and the follow button is hidden.
			// For other companies the follow button's look follows companyInfo.follow.
			if (companyInfo.mine) { // 我的公司
				mineIcon.setVisibility(View.VISIBLE);// 编辑图标
				followButton.setVisibility(View.GONE);// 关注按钮
			} else {
				mineIcon.setVisibility(View.GONE);
				// A companyStatus of 4 or more hides the follow button, although its text and
				// style are still set below.
				if (companyInfo.companyStatus >= 4) {
					followButton.setVisibility(View.GONE);
				} else {
					followButton.setVisibility(View.VISIBLE);
				}
				if (companyInfo.follow) {
					followButton.setText(R.string.followed);
					followButton.setTextColor(getColorRes(R.color.company_warn_text));
					followButton.setBackgroundResource(R.drawable.followed_btn_selector);
				} else {
					followButton.setText(R.string.follow_company);
					followButton.setTextColor(getColorRes(R.color.white));
					followButton.setBackgroundResource(R.drawable.follow_btn_selector);
				}
			}
			titleText.setText(companyInfo.companyName);
			companyNameText.setText(companyInfo.companyName);
			// The headcount is written only above 10. For example, 11 shows "11个小伙伴", while 10 or
			// fewer leaves the text as the layout has it.
			if (companyInfo.employeeCntTotal > 10) {
				employeeCountText.setText(companyInfo.employeeCntTotal + "个小伙伴");
			}
			// The same bundled bitmap is passed both while the logo loads and on failure.
			Bitmap default_icon = BitmapFactory.decodeResource(getResources(),R.drawable.bg_no_logo);
			bitmapLoader.display(logoImage, companyInfo.logo, default_icon,default_icon);
			// With posts present, the banner appears only if there is a description. With no
			// posts, the banner always appears with the no-content tip.
			if (companyInfo.hasFeed) {
				if (TextUtils.isEmpty(companyInfo.description)) {
					sendLayout.setVisibility(View.GONE);
				} else {
					sendLayout.setVisibility(View.VISIBLE);
					bitmapLoader.display(sendLayout, companyInfo.background);
					descriptionText.setText(companyInfo.description);
				}
			} else {
				sendLayout.setVisibility(View.VISIBLE);
				bitmapLoader.display(sendLayout, companyInfo.background);
				descriptionText.setText(getString(R.string.my_company_nocontent_tip));
			}
			noContentButton.setText(companyInfo.buttonValue);
			// 职位数（公司feed页）
			int positionCount = companyInfo.positionCount;
			positionCountText.setText(positionCount + "个职位");
			// The salary entry is hidden when companyInfo.school is true and shown otherwise.
			if (companyInfo.school) {
				salaryContainer.setVisibility(View.GONE);
			} else {
				salaryContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * init click listener
	 */
	private void initClickListeners() {
		// back click
		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		titleShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(context.getResources().getString(R.string.Btn_Share), "分享");
				MobclickAgent.onEvent(context, context.getResources().getString(R.string.Publish),
						map);
				shareCompany();
			}

		});

		titleAddButton.setOnClickListener(new View.OnClickListener() { // +

			@Override
			public void onClick(View v) {
				// 友盟
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(context.getResources().getString(R.string.Publish_Tusi_company_btn),
						"公司页+号按钮");
				MobclickAgent.onEvent(context, context.getResources().getString(R.string.Publish),
						map);
				openPublishToast();
			}

		});

		titleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the title jumps the list to position 1, just past its first row.
				listView.setSelection(1);
			}

		});

		// pull refresh
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFeed(companyId, 1);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radio_toast:
				MobclickAgent.onEvent(context, context.getResources().getString(R.string.Bottom_btn_tusi));
				openMainTab(0);
				break;
			case R.id.radio_discover:
				MobclickAgent.onEvent(context, context.getResources().getString(R.string.Bottom_btn_datan));
				openMainTab(1);
				break;
			case R.id.radio_find:
				MobclickAgent.onEvent(context, context.getResources().getString(R.string.Bottom_btn_faxian));
				openMainTab(2);
				break;
			case R.id.radio_my:
				MobclickAgent.onEvent(context, context.getResources().getString(R.string.Bottom_btn_wode));
				openMainTab(3);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first post is at list position 2, so the post index is position minus 2. For
		// example, a tap at position 5 opens postList.get(3). Taps on header rows and the footer
		// fall outside the range and do nothing.
		if ((postList != null && postList.size() > 0) && (position - 2) >= 0
				&& (position - 2) < postList.size()) {
			Post post = postList.get(position - 2);
			Intent intent = new Intent(CompanyActivity.this, ToastDetailUI.class);
			intent.putExtra("postId", post.getPostId());
			// Keeps the EventBus registration while the detail page is open, because opening it
			// triggers this activity's onPause.
			skipPauseUnregister = true;
			startActivity(intent);
			// 友盟统计
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(context.getResources().getString(R.string.Tusi_Detail_company), "公司页");
			MobclickAgent.onEvent(context, context.getResources()
					.getString(R.string.tusidetail), map);
		}
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
			// Only for the user's own company does this open the page to change companies. For any
			// other company the tap does nothing.
			case R.id.name_layout:
				// 更换我的公司
				if (companyInfo != null && companyInfo.mine) {
					map.put(context.getResources().getString(R.string.Company_my_company), "我的公司");
					MobclickAgent.onEvent(context, context.getResources()
							.getString(R.string.CompanyPage), map);
					openCompanyChange();
				}
				break;
			case R.id.follow_btn:
				// 关注与取消关注
				if (companyInfo != null) {
					// Unfollowing first asks for confirmation in a dialog. Following sends the
					// request at once with type 1.
					if (companyInfo.follow) {
						showUnfollowDialog();;
					} else {
						followCompany(companyInfo.companyId, 1);
					}
				}
				break;
			case R.id.rl_salary_container: // 查工资
				// For the user's own company the job list opens directly. Otherwise the user info
				// is fetched first, and its reply decides whether a search is still available.
				if (companyInfo.mine) {
					openSalaryJobList();
				} else {
					loadUserInfo();
				}
				break;
			case R.id.nocontent_bt: // content(运营位)
				{
					// 统计点击我的公司页发表按钮
				map.put(context.getResources().getString(R.string.Send_Tusi_company_btn), "公司页运营位按钮");
				MobclickAgent.onEvent(context, context.getResources().getString(R.string.SendTusi),map);

				openPublishToast();
				}
				break;
			default:
				break;
		}
	}

	private void loadShareInfo() {
		ShareInfoListRequestBean reqBean = new ShareInfoListRequestBean();
		// Asks for the share information of type 5. Its reply is stored in shareInfoBean for the
		// salary-share dialog.
		reqBean.shareType = 5;
		HttpClient2.getInstance().get(context, ApiUrls.SHARE_INFO_LIST, reqBean,
				ShareInfoListResponseBean.class, loadingConfig, this);
	}

	public void onEventMainThread(ShareInfoListResponseBean event) {
		// The URL is checked as well as the class, so that only the share-list reply is stored
		// here.
		if (event != null && this.getClass() == event.getCurrentClass()
				&& ApiUrls.SHARE_INFO_LIST.equals(event.getUrl())) {
			shareInfoBean = event;
		}
	}

	private void loadUserInfo() {
		BaseRequestBean reqBean = new BaseRequestBean();
		HttpClient2.getInstance().get(context, ApiUrls.USER_INFO, reqBean, UserInfoResponseBean.class,
				loadingConfig, this);
	}

	public void onEventMainThread(UserInfoResponseBean event) {
		if (event != null && this.getClass() == event.getCurrentClass()
				&& ApiUrls.USER_INFO.equals(event.getUrl())) {
			userInfo = event;
			// With a count of 0 or less, the user is offered a share to earn another search. With
			// 1 or more, the job list opens.
			if (userInfo.availableSalarySearchCnt <= 0) {
				showSalaryNoChanceDialog();
			} else {
				openSalaryJobList();
			}
		}
	}

	private void showSalaryNoChanceDialog() {
		// The dialog is kept in a field so that the anonymous button listeners below can dismiss
		// it.
		dialog = new AlertDialogHelper(this);
		dialog.setMessage(getString(R.string.dialog_salary_no_chance_description) + "\n" + "\n"
				+ getString(R.string.dialog_salary_no_chance_suggestion));
		dialog.setLeftButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Once the share list has arrived, shares from it and reports the share to earn a search.
		dialog.setRightButton(getResources().getString(R.string.dialog_salary_no_chance_share),
				shareInfoBean != null ? new CompanyShareDialogClickListener(this) : new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						ShareUtils.shareSimpleMsg(
								shareService,
								CompanyActivity.this,
								getString(R.string.dialog_salary_no_chance_share_text),
								shareLogoUrl,
								shareInfoBean == null ? ApiUrls.ShareTusiDetail
										: shareInfoBean.shareLink,
								ShareInfoListRequestBean.SHARE_CALLBACK_TYPE_SALARY);
					}
				});
	}

	/**
	 * 查工资分享的回调
	 */
	final void sendShareCallback(int type) {
		// Reports a completed share of the given type to the server. The reply is handled by the
		// ShareCallbackResponseBean overload below.
		ShareCallbackRequestBean reqBean = new ShareCallbackRequestBean();
		reqBean.type = type;

		HttpClient2.getInstance().get(context, ApiUrls.SHARE_CALLBACK, reqBean, ShareCallbackResponseBean.class, loadingConfig, this);
	}

	public void onEventMainThread(ShareCallbackResponseBean event) {
		if (event != null && this.getClass() == event.getCurrentClass() && ApiUrls.SHARE_CALLBACK.equals(event.getUrl())) {
			// Only a code of 0 shows the success toast. Any other code shows nothing.
			if (event.getCode() == 0) {
				Toast toast = Toast.makeText(context, R.string.salary_share_sucess, Toast.LENGTH_SHORT);
				((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).setGravity(Gravity.CENTER);
				toast.show();
			}
		}
	}

	private void openSalaryJobList() {
		Intent intent = new Intent(context, BgzCompanyJobListActivity.class);
		// The int companyId is turned into a String because BgzCompanyJobListActivity reads the
		// same "company_id_key" extra that this activity reads as a String.
		intent.putExtra("company_id_key", companyInfo.companyId + "");
		startActivity(intent);
	}

	/**
	 * 更换我的公司
	 */
	private void openCompanyChange() {
		Intent intent = new Intent();
		intent.setClass(this, CompanyChangeActivity.class);
		startActivity(intent);
	}

	/**
	 * 公司分享
	 */
	final void shareCompany() {
		// Does nothing until the company info has loaded. A company with an empty logo leaves
		// shareLogoUrl at whatever value it already held.
		if (companyInfo != null) {
			if (!TextUtils.isEmpty(companyInfo.logo)) {
				shareLogoUrl = companyInfo.logo;
			}
			String shareTitle = String.format(getString(R.string.share_company_title),
					companyInfo.companyName);
			String shareContent = companyInfo.companyName;
			String url = companyInfo.shareLink;
			ShareUtils.shareWithDefaults(shareService, this, shareTitle, shareContent, url,
					shareLogoUrl, 1);
		}
	}

	/**
	 * 打开主页的页标签
	 * @param index
	 */
	final void openMainTab(int index) {
		Intent backIntent2 = new Intent(this, MainActivity.class);
		backIntent2.putExtra("tab_index_key", index);
		startActivity(backIntent2);
		// Finishing this activity removes it from the back stack, so Back from the opened tab does
		// not return to this company page.
		finish();
	}

	/**
	 * 发布吐司
	 */
	final void openPublishToast() {
		if (companyInfo != null) {
			Intent intent = new Intent(this, PubToastActivity.class);
			intent.putExtra("company_id_key", companyInfo.companyId);
			// Keeps the EventBus registration while the publish page is open, so that the new Post
			// event can be inserted into this feed.
			skipPauseUnregister = true;
			startActivity(intent);
		}
	}

	/**
	 * 调取公司信息接口
	 * @param companyId
	 */
	void loadCompanyInfo(String companyId) {
		CompanyInfoRequestBean reqBean = new CompanyInfoRequestBean();
		// A null id is sent as an empty string, so the request field is never null.
		reqBean.companyId = (companyId == null) ? "" : companyId;
		HttpClient2.getInstance().get(context, ApiUrls.COMPANY_INFO, reqBean,
				CompanyInfoResponseBean.class, loadingConfig, this);
	}

	public void onEventMainThread(CompanyInfoResponseBean event) {
		// Unlike the share-list and user-info handlers, this one does not check the URL, only the
		// class.
		if (event != null && this.getClass() == event.getCurrentClass()) {
			companyInfo = event;
			bindCompanyInfo();
			// fromNotification and the values passed to requestBatchInfo are inherited state. The
			// call is made only when this page was opened from a notification.
			if (fromNotification) {
				requestBatchInfo(context, 2, actionType, batchId);
			}
		}
	}

	/**
	 * 调取feed(公司的feed信息)
	 * @param companyId
	 * @param page
	 */
	void loadFeed(String companyId, int page) {
		// A call made while a feed request is still outstanding is dropped rather than queued. For
		// example, a pull-to-refresh during the initial load sends nothing new.
		if (!feedLoading) {
			feedLoading = true;
			FeedCompanyRequestBean reqBean = new FeedCompanyRequestBean();
			reqBean.companyId = (companyId == null) ? "" : companyId;
			reqBean.pageNO = page;
			HttpClient2.getInstance().get(context, ApiUrls.FEED_COMPANY, reqBean,
					FeedCompanyResponseBean.class, loadingConfig, this);
		}
	}

	/**
	 * 公司feed回调
	 * @param event
	 */
	public void onEventMainThread(FeedCompanyResponseBean event) {
		if (event != null && this.getClass() == event.getCurrentClass()) {
			// 底部分页控件显示
			if (event.pageNO >= event.totalPage) {
				pullListView.setLastPage(true);
			} else {
				pullListView.setLastPage(false);
			}

			// Page 1 replaces the whole list. An empty page 1 shows the empty view and turns off
			// pull-to-refresh, which the Post handler turns back on when a post for this company
			// is published.
			if (event.pageNO == 1) {
				postList.clear();
				if (event.records == null || event.records.isEmpty()) {
					postAdapter.notifyDataSetChanged();
					emptyLayout.setVisibility(View.VISIBLE);
					pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					emptyLayout.setVisibility(View.GONE);
					postList.addAll(event.records);
					postAdapter.notifyDataSetChanged();
				}
			} else {
				// An empty later page keeps the current posts and only shows a no-data toast.
				if (event.records == null || event.records.isEmpty()) {
					Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
				} else {
					emptyLayout.setVisibility(View.GONE);
					postList.addAll(event.records);
					postAdapter.notifyDataSetChanged();
				}
			}
			// The page number is clamped to totalPage. For example, pageNO 5 with totalPage 3
			// stores 3.
			currentPage = (event.pageNO > event.totalPage) ? event.totalPage : event.pageNO;
		}
	}

	/**
	 * 关注事件
	 * @param companyId 公司ID
	 * @param type 1-关注，其他-取消关注
	 */
	void followCompany(int companyId, int type) {
		FollowCompanyRequestBean reqBean = new FollowCompanyRequestBean();
		reqBean.companyId = companyId;
		reqBean.type = type;
		// 友盟事件分析（关注、取消关注）
		HashMap<String, String> map = new HashMap<String, String>();
		// Type 1 is logged as a follow. Any other type, such as the 2 sent from
		// showUnfollowDialog, is logged as an unfollow.
		if (type == 1) {
			map.put(context.getResources().getString(R.string.Follow_Company_follow), "关注");
			MobclickAgent.onEvent(context, context.getResources().getString(R.string.follow), map);
		} else {
			map.put(context.getResources().getString(R.string.Follow_Company_unfollow), "取消关注");
			MobclickAgent.onEvent(context, context.getResources().getString(R.string.follow), map);
		}
		HttpClient2.getInstance().post2(context, ApiUrls.FOLLOW_COMPANY, reqBean,
				CompanyFollowResponseBean.class, loadingConfig, this);
	}

	/**
	 * 关注（取消关注）回调函数
	 * @param event
	 */
	public void onEventMainThread(CompanyFollowResponseBean event) {
		if (event != null && this.getClass() == event.getCurrentClass()) {
			// The new state is found by flipping the local follow flag, not by reading the reply.
			// A reply that arrives while unfollowed becomes followed, and the other way round.
			if (companyInfo.follow) {
				Toast.makeText(this, "取消关注成功！", Toast.LENGTH_SHORT).show();
				companyInfo.follow = false;
				followButton.setText(R.string.follow_company);
				followButton.setTextColor(getColorRes(R.color.white));
				followButton.setBackgroundResource(R.drawable.follow_btn_selector);
			} else {
				Toast.makeText(this, "关注成功！此公司的内容会出现在吐司首页哦~", Toast.LENGTH_SHORT)
						.show();
				companyInfo.follow = true;
				followButton.setText(R.string.followed);
				followButton.setTextColor(getColorRes(R.color.company_warn_text));
				followButton.setBackgroundResource(R.drawable.followed_btn_selector);
			}
			// The new follow state is broadcast as a BooleanHolder to any other subscribers.
			EventBus.getDefault().post(new BooleanHolder(companyInfo.follow));
		}
	}

	/**
	 * Even when the guard matches, this overload takes no action.
	 */
	public void onEventMainThread(BaseResponseBean event) {
		// nothing to do for other responses
		if (event != null && this.getClass() == event.getCurrentClass()
				&& !BaseResponseBean.class.equals(event.getClass())) {}
	}

	public void onEventMainThread(PrivateLetterDetailBean info) {
		if (info == null) {
			return;
		}
		// The loading view is hidden for any non-null event, even one that the class check below
		// then ignores.
		hideLoading();
		// Only private-letter details requested from the post list's adapter open a chat from
		// here.
		if (info.getCurrentClass() != ToastItemAdapter.class) {
			return;
		}
		if (info.getUrl() != null && info.getUrl().equals(ApiUrls.PRIVATE_LETTER_DETAIL)) {
			Intent intent = new Intent(this, ChatActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt("postId", info.getPostId());

			// The chat target is the other party. With no session, it is the post's publisher. If
			// the first session letter is from the current user, it is that letter's receiver, and
			// otherwise that letter's sender.
			if (info.getSessionInfoModel() == null) {
				bundle.putInt("targetUid", info.postPublisherId);
			} else if (((PrivateLetterBean) info.getSessionInfoModel().get(0)).isMe()) {
				bundle.putInt("targetUid",
						((PrivateLetterBean) info.getSessionInfoModel().get(0)).getReceiveUid());
			} else {
				bundle.putInt("targetUid", ((PrivateLetterBean) info.getSessionInfoModel().get(0))
						.getSendUid());
			}

			bundle.putInt("privateLetterId", info.getPrivateLetterId());
			bundle.putInt("commentId", info.getCommentId());

			bundle.putSerializable("privateLetterBean", info);
			bundle.putInt("theme", info.getTheme());

			bundle.putBoolean("isPopKeyboard", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	public void onEventMainThread(CommentPraiseResponseBean praiseResponse) {
		if (praiseResponse == null) {
			return;
		}

		if (praiseResponse.getCurrentClass() != ToastItemAdapter.class) {
			return;
		}
		if (postAdapter == null) {
			return;
		}

		// The adapter's praise state and position describe the tapped post. State 1 becomes
		// isPraise 2 and lowers the count, never below 0, so 3 becomes 2. Any other state becomes
		// isPraise 1 and raises the count.
		if (postAdapter.getPraiseState() == 1) {
			postList.get(postAdapter.getPosition()).isPraise = 2;
			if (postList.get(postAdapter.getPosition()).praiseCntTotal > 0) {
				postList.get(postAdapter.getPosition()).praiseCntTotal--;
			}
		} else {
			postList.get(postAdapter.getPosition()).isPraise = 1;
			postList.get(postAdapter.getPosition()).praiseCntTotal++;
		}
		postAdapter.notifyDataSetChanged();
	}

	@Override
	public void onEventMainThread(RequestStatusBean event) {
		if (event == null || event.className != this.getClass()) {
			return;
		}
		// Status 0 shows the loading view only for follow requests. Statuses 1 and 2 both hide it
		// for feed and follow requests, and for the feed they also clear feedLoading so that later
		// loads can run.
		switch (event.Status) {
			case 0:
				if (ApiUrls.FOLLOW_COMPANY.equals(event.url)) {
					showLoading();
				}
				break;
			case 1:
			case 2: {
				if (ApiUrls.FEED_COMPANY.equals(event.url)) {
					hideLoading();
					feedLoading = false;
				}
				if (ApiUrls.FOLLOW_COMPANY.equals(event.url)) {
					hideLoading();
				}
			}
			break;
			default:
				break;
		}
		// The inherited handling still runs for every event from this class, after the local
		// handling.
		super.onEventMainThread(event);
	}

	public void onEventMainThread(StringHolder event) {
		// An incoming string event reloads both the header and page 1 of the feed, but only when
		// the page shows the user's own company.
		if (companyInfo != null && companyInfo.mine) {
			loadCompanyInfo(companyId);
			loadFeed(companyId, 1);
		}
	}

	public void onEventMainThread(Post event) {
		if (event == null) {
			return;
		}
		if (companyInfo != null && ApiUrls.PUBLISH_POST.equals(event.getUrl())) {
			// The new post goes to the top of the list if it was published for this company or
			// mentions it. Posts about other companies are ignored.
			if (companyInfo.companyId == event.companyId || containsCurrentCompany(event.atCompany)) { // 发送了我的公司信息或者@我的公司信息，所以必须展示
				emptyLayout.setVisibility(View.GONE);
				postList.add(0, event);
				postAdapter.notifyDataSetChanged();
				if (pullListView.getMode() == PullToRefreshBase.Mode.DISABLED) {
					pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}
	}

	public void onEventMainThread(IntHolder event) {
		if (event != null) {
			// The iterator's remove is used so that posts can be taken out during the loop without
			// a ConcurrentModificationException. Every post whose postId matches is removed.
			Iterator<Post> iterator = postList.iterator();
			while (iterator.hasNext()) {
				if (event.value == iterator.next().postId) {
					iterator.remove();
					postAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * 取消关注弹框
	 */
	private void showUnfollowDialog() {
		// A local final dialog is used here, separate from the dialog field, so this confirmation
		// does not replace the salary dialog's reference.
		final AlertDialogHelper dialog = new AlertDialogHelper(this);
		dialog.setMessage(getResources().getString(R.string.isnocontent));
		dialog.setLeftButton(getResources().getString(R.string.back), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightButton(getResources().getString(R.string.nocontent), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Type 2 sends an unfollow. The follow button updates only when the reply event
				// arrives.
				followCompany(companyInfo.companyId, 2); // 取消关注
			}
		});
	}

	/**
	 * 验证是否包含当前公司
	 * @param atCompany
	 * @return
	 */
	private boolean containsCurrentCompany(List<AtCompany> atCompany) {
			if (atCompany != null) {
				// The loop variable shadows the field, so the current company is read through
				// this.companyInfo. A null list returns false.
				for (AtCompany companyInfo : atCompany) {
					if (companyInfo.companyId == this.companyInfo.companyId) {
						return true;
					}
				}
			}
			return false;
			
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result hides the banner, whatever requestCode it came back with.
		if (resultCode == RESULT_OK) {
			sendLayout.setVisibility(View.GONE);
		}

		/**
			* SSO授权回调, 通过requestCode找到对应的handler处理结果
			*/
		UMSsoHandler ssoHandler =
				shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
