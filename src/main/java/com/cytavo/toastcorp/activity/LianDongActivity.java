/*
 * Shows one simulcast's feed: a header with its intro, background and icon, the list of posts, and
 * a footer that links to the previous simulcast, with pull-to-refresh and sharing. onCreate takes
 * a Simulcast bean or an id from the intent, builds the views, registers with EventBus and
 * requests the detail. HttpClient2 results come back as EventBus events. The onEventMainThread
 * handlers check the origin class and URL, then rebind the header, swap the posts and update the
 * footer. The posts list is shared by reference with ToastFeedAdapter, so handlers change it in
 * place and then notify the adapter.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.ToastFeedAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.bean.Simulcast;
import com.cytavo.toastcorp.bean.SimulcastDetailBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.CommentPraiseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.event.IntHolder;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.DensityUtils;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 联动的feed列表页
 * 
 */
public class LianDongActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	ImageView opIconView;
	View headView;
	View footerView;
	LinearLayout hasNextLayout;
	/**
	 * Id sent by requestSimulcastDetail. It starts as the shown simulcast, but each detail
	 * response replaces it with the previous simulcast's id, which also decides whether the footer
	 * link shows.
	 */
	int simulcastId;
	private Button titleRightButton;
	private Button addLiandongButton;
	private ImageView titleLeftButton;
	private ImageView titleRightImageButton;
	private ImageView headBgView;
	private TextView newsTitleView;
	private TextView newsTitleBView;
	/**
	 * Same list object the adapter holds once it is set; handlers edit it in place and then call
	 * notifyDataSetChanged.
	 */
	private List<Post> posts = new ArrayList<Post>();
	/**
	 * showDateText and todayTips are filled only from detail responses, and share() needs both to
	 * be non-empty.
	 */
	private String showDateText = null;
	private String todayTips = null;
	private String shareImage = null;
	private String shareTitle = null;
	private String shareDesc = null;
	private String shareLink = null;
	/**
	 * showImg and shareUrl are filled only by bindSimulcast, and share() also requires both.
	 */
	private String showImg = null;
	private String shareUrl = null;
	private ToastFeedAdapter postAdapter;
	Simulcast simulcast = null;
	/**
	 * Id of the simulcast on screen, kept apart from simulcastId so refreshSimulcastDetail reloads
	 * the same page after a response has moved simulcastId to the previous one.
	 */
	private int pendingSimulcastId;
	private String preSimulcastDesc;
	private TextView opWordsView;
	/**
	 * True when the header was already bound from the intent bean, so the first response skips
	 * rebinding; it is cleared after the first non-empty post list.
	 */
	boolean isFirstLoad = true;
	private TextView newsNameView;
	private TextView newsContentView;
	private LoadingDialog loadingDialog;
	private TextView titleNameView;
	private ListView listView;
	private TextView todayTipsView;
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new LianDongRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature request throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_liandong);
		// Set before initViews, which casts context to Activity for the loading dialog;
		// initHeadAndFooter also inflates with it.
		context = this;
		simulcast = (Simulcast) getIntent().getSerializableExtra("bean");
		simulcastId = getIntent().getIntExtra("simulcastId", 0);
		initViews();
		// Header and footer are added before initAdapter calls setAdapter, which older Android
		// versions require for addHeaderView.
		initHeadAndFooter();
		// Registered before any request is sent, so the detail response events reach the handlers
		// below.
		EventBus.getDefault().register(this);
		initAdapter();
		// With a bean, the header is drawn at once from it. With only a positive id, the page
		// waits for the response and applyDetail binds it. With neither, nothing is requested.
		if (simulcast != null) {
			isFirstLoad = true; // 加载头信息
			simulcastId = simulcast.getSimulcastId();
			pendingSimulcastId = simulcastId;
			preSimulcastDesc = simulcast.getPreSimulcastDesc();
			titleNameView.setText(simulcast.getShowDate() + simulcast.getShowType() + "精选");
			bindSimulcast();
			showLoading();
			requestSimulcastDetail();
		} else if (simulcastId > 0) {
			pendingSimulcastId = simulcastId;
			isFirstLoad = false;
			showLoading();
			requestSimulcastDetail();
		}
	}

	/**
	 * Each optional field is applied only when non-empty, so a sparse model keeps the text or
	 * image already shown. The footer button listener is attached again on every bind.
	 */
	void bindSimulcast() {
		titleNameView.setText(simulcast.getShowDate() + simulcast.getShowType() + "精选");
		if (!TextUtils.isEmpty(simulcast.getOpIntroduce())) {
			// 话题标题
			newsTitleView.setText(simulcast.getOpIntroduce());
			newsTitleBView.setText(simulcast.getOpName());
		}
		if (!TextUtils.isEmpty(simulcast.getDetailSubject())) {
			newsContentView.setText(simulcast.getDetailSubject());
		}
		if (!TextUtils.isEmpty(simulcast.getOpBackground())) {
			bitmapLoader.display(headBgView, simulcast.getOpBackground());
		}
		if (!TextUtils.isEmpty(simulcast.getOpIcon())) {
			bitmapLoader.display(opIconView, simulcast.getOpIcon());
		}
		if (!TextUtils.isEmpty(simulcast.getShowImg())) {
			showImg = simulcast.getShowImg();
		}
		if (!TextUtils.isEmpty(simulcast.getShareUrl())) {
			shareUrl = simulcast.getShareUrl();
		}
		if (!TextUtils.isEmpty(simulcast.getOpWords())) {
			opWordsView.setText(simulcast.getOpWords());
		}
		if (!TextUtils.isEmpty(simulcast.getButtonName())) {
			addLiandongButton.setText(simulcast.getButtonName());
		}
		addLiandongButton.setOnClickListener(new LianDongButtonClickListener(this));
	}

	private void initViews() {
		pullListView = (PullToRefreshListView) this.findViewById(R.id.zaibaToastList);
		pullListView.setOnRefreshListener(refreshListener);
		// Only pull-down refresh is enabled; there is no load-more from the end.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		titleLeftButton = (ImageView) this.findViewById(R.id.title_left_bt);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleRightImageButton = (ImageView) this.findViewById(R.id.title_right_bt);
		titleRightImageButton.setBackgroundResource(R.drawable.btn_share_selector);
		titleRightImageButton.setVisibility(View.VISIBLE);
		titleRightButton = (Button) this.findViewById(R.id.title_right);
		titleRightButton.setVisibility(View.GONE);
		titleLeftButton.setOnClickListener(this);
		titleRightImageButton.setOnClickListener(this);
		loadingDialog = new LoadingDialog((Activity) context);
		loadingDialog.setCanceledOnTouchOutside(false);
		titleNameView = (TextView) this.findViewById(R.id.title_name);
		// 150 dp is converted to pixels for the device density, capping the title width.
		titleNameView.setMaxWidth(DensityUtils.dip2px(this, 150.0F));
	}

	private void initHeadAndFooter() {
		headView = LayoutInflater.from(context).inflate(R.layout.layout_news_head, null);
		newsNameView = (TextView) headView.findViewById(R.id.news_name);
		newsTitleView = (TextView) headView.findViewById(R.id.news_title);
		newsTitleBView = (TextView) headView.findViewById(R.id.news_title_b);
		newsContentView = (TextView) headView.findViewById(R.id.news_content);
		opIconView = (ImageView) headView.findViewById(R.id.news_head_avatar);
		headBgView = (ImageView) headView.findViewById(R.id.news_head_bg);
		listView.addHeaderView(headView);
		footerView = LayoutInflater.from(context).inflate(R.layout.layout_lianbo_footer, null);
		hasNextLayout = (LinearLayout) footerView.findViewById(R.id.hasNextLayout);
		todayTipsView = (TextView) footerView.findViewById(R.id.todayTips);
		opWordsView = (TextView) footerView.findViewById(R.id.opWords);
		addLiandongButton = (Button) footerView.findViewById(R.id.add_liandong_btn);
		listView.addFooterView(footerView);
	}

	/**
	 * Sends simulcastId, which after a response is the previous simulcast's id;
	 * refreshSimulcastDetail below sends pendingSimulcastId instead.
	 */
	private void requestSimulcastDetail() {
		TopicHeadRequest headRequest = new TopicHeadRequest();
		headRequest.simulcastId = simulcastId;
		HttpClient2.getInstance().get(context, ApiUrls.simulcastDetailUrl, headRequest, SimulcastDetailBean.class,
				loadingConfig, this);
	}

	final void refreshSimulcastDetail() {
		TopicHeadRequest headRequest = new TopicHeadRequest();
		headRequest.simulcastId = pendingSimulcastId;
		HttpClient2.getInstance().get(context, ApiUrls.simulcastDetailUrl, headRequest, SimulcastDetailBean.class,
				loadingConfig, this);
	}

	public void onEventMainThread(SimulcastDetailBean data) {
		// Every registered subscriber receives the event, so responses meant for other screens are
		// ignored here.
		if (data != null && data.getCurrentClass() == this.getClass()) {
			hideLoading();
			// Moves simulcastId to the previous simulcast; refreshPreSimulcast reads it to show or
			// hide the footer link.
			simulcastId = data.getPreSimulcastId();
			preSimulcastDesc = data.getPreSimulcastDesc();
			if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			// A non-empty post list from the detail URL replaces the feed. Otherwise only the
			// header and footer may change, and the current posts stay.
			if (data.postItemList != null && data.postItemList.size() > 0 && data.getUrl().equals(ApiUrls.simulcastDetailUrl)) {
				if (posts != null) {
					posts.clear();
				}
				// On the first load the header came from the intent bean, so the model only
				// replaces simulcast without rebinding. Later loads rebind through applyDetail.
				if (isFirstLoad) {
					if (simulcast != null) {
						if (data.getSimulcastModel() != null) {
							simulcast = data.getSimulcastModel();
						}
					}
					refreshPreSimulcast();
				} else {
					applyDetail(data);
				}
				isFirstLoad = false;
				// Adopts the response list itself, so posts and the adapter share it from here on.
				posts = data.postItemList;
				postAdapter.setPosts(posts);
				postAdapter.notifyDataSetChanged();
			} else {
				// With no previous simulcast the footer link is hidden; with one, the footer is
				// left as it was.
				if (simulcastId <= 0) {
					refreshPreSimulcast();
				}
				if (data.getSimulcastModel() != null) {
					simulcast = data.getSimulcastModel();
					bindSimulcast();
				}
			}
			if (simulcast != null) {
				// Both date and type must be non-empty, or showDateText keeps its earlier value.
				if (!TextUtils.isEmpty(simulcast.getShowDate()) && !TextUtils.isEmpty(simulcast.getShowType())) {
					showDateText = simulcast.getShowDate() + simulcast.getShowType();
				}
				if (!TextUtils.isEmpty(simulcast.getTodayTips())) {
					todayTips = simulcast.getTodayTips();
				}
			}
			if (fromNotification) {
				requestBatchInfo(context, 2, actionType, batchId);
			}
		}
	}

	/**
	 * Unlike the first-load path, this sets simulcast to the model even when it is null, then
	 * binds only a non-null model.
	 */
	private void applyDetail(SimulcastDetailBean data) {
		simulcast = data.getSimulcastModel();
		if (simulcast != null) {
			bindSimulcast();
			refreshPreSimulcast();
		}
	}

	/**
	 * The footer shows only while simulcastId, the previous simulcast's id after a response, is
	 * positive; a preSimulcastId of 0 hides it. The description is set only when non-empty, so an
	 * empty one leaves the earlier text.
	 */
	protected void refreshPreSimulcast() {
		if (simulcastId > 0) {
			hasNextLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(preSimulcastDesc)) {
				todayTipsView.setText(preSimulcastDesc);
			}
			hasNextLayout.setOnClickListener(new LianDongRestartListener(this));
		} else {
			hasNextLayout.setVisibility(View.GONE);
		}
	}

	private void initAdapter() {
		// The adapter gets the same posts list, so in-place edits show after notifyDataSetChanged.
		postAdapter = new ToastFeedAdapter(this, posts, "联动feed页面", shareService);
		postAdapter.setType(0);
		listView.setAdapter(postAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_bt:
			share();
			break;
		case R.id.title_left_bt:
			onBackPressed();
			break;
		case R.id.title_name:
			listView.setSelection(0);
			break;
		default:
			break;
		}
	}

	/**
	 * showImg, showDateText, todayTips and shareUrl must all be non-empty, or the call does
	 * nothing. Sharing therefore works only after both bindSimulcast and a detail response have
	 * filled them.
	 */
	final void share() {
		// 分享
		if (!TextUtils.isEmpty(showImg)) {
			shareImage = showImg;
			if (!TextUtils.isEmpty(showDateText)) {
				shareTitle = showDateText;
				if (!TextUtils.isEmpty(todayTips)) {
					shareDesc = todayTips;
					if (!TextUtils.isEmpty(shareUrl)) {
						shareLink = shareUrl;
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(context.getResources().getString(R.string.Share_topic), "话题页右上角");
						MobclickAgent.onEvent(context, context.getResources().getString(R.string.share), map);
						ShareUtils.shareWithDefaults(shareService, this, shareTitle, shareDesc, shareLink, shareImage, 3);
					}
				}
			}
		}
	}

	/**
	 * Footer rows fail the size check, so only post rows open ToastDetailUI, which gets the post
	 * id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code treats list positions 0 and 1 as header rows, so a post sits at position - 2
		// (position 2 opens posts[0]).
		if (position > 1 && posts != null && position - 2 < posts.size()) {
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put(context.getResources().getString(R.string.Tusi_Detail_topic), "话题页");
			MobclickAgent.onEvent(context, context.getResources().getString(R.string.tusidetail), map1);
			int index = position - 2;
			Post p = posts.get(index);
			Intent intent = new Intent(context, ToastDetailUI.class);
			intent.putExtra("postId", p.getPostId());
			startActivity(intent);
		}
	}

	@Override
	public void onEventMainThread(RequestStatusBean response) {
		if (response != null && response.className == this.getClass()) {
			if (response.url != null && response.url.equals(ApiUrls.simulcastPostsUrl)) {
				// Only status 2 for the posts URL, and status 1 or 2 for the refresh URL, reach
				// onRefreshComplete() on the lists.
				if (response.Status == 2) {
					if (pullListView != null) {
						pullListView.onRefreshComplete();
					}
					if (pullGridView != null) {
						pullGridView.onRefreshComplete();
					}
				}
			}
			// Loading UI is cleared for every status of any URL tied to this class, not only for
			// the two URLs checked.
			hideLoading();
			loadingDialog.dismissOnUiThread();
			if (response.url != null && response.url.equals(ApiUrls.simulcastPostsRefreshUrl)) {
				if (response.Status == 1 || response.Status == 2) {
					if (pullListView != null) {
						pullListView.onRefreshComplete();
					}
					if (pullGridView != null) {
						pullGridView.onRefreshComplete();
					}
				}
			}
		}
	}

	public void onEventMainThread(Post data) {
		if (data != null) {
			hideLoading();
			// A post published from another screen is put at the top of this feed.
			if (data.getCurrentClass() != this.getClass() && data.getUrl() != null && data.getUrl().equals(ApiUrls.postPublishUrl)) {
				// Copies into newPl first because the adapter's list can be posts itself, which
				// posts.clear() would empty.
				List<Post> newPl = new ArrayList<Post>();
				newPl.add(data);
				newPl.addAll(postAdapter.getPosts());
				posts.clear();
				posts.addAll(newPl);
				newPl.clear();
				postAdapter.setPosts(posts);
				postAdapter.notifyDataSetChanged();
			}
			if (data.getCurrentClass() != this.getClass()) {
			}
		}
	}

	public void onEventMainThread(CommentPraiseResponseBean response) {
		if (response != null && response.getCurrentClass() == ToastFeedAdapter.class
				&& response.getUrl().equals(ApiUrls.praiseCommentUrl)) {
			// Toggles praise on the adapter's current row. State 1 unpraises (isPraise 2) and
			// lowers the count without going below zero, so 3 becomes 2. Any other state praises
			// (isPraise 1) and adds one. The row index comes from the adapter and must lie within
			// posts.
			if (postAdapter.getPraiseState() == 1) {
				posts.get(postAdapter.getPosition()).isPraise = 2;
				if (posts.get(postAdapter.getPosition()).praiseCntTotal > 0) {
					posts.get(postAdapter.getPosition()).praiseCntTotal--;
				}
			} else {
				posts.get(postAdapter.getPosition()).isPraise = 1;
				posts.get(postAdapter.getPosition()).praiseCntTotal++;
			}
			postAdapter.setPosts(posts);
			postAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the destroyed activity gets no further
		// events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 失败时隐藏加载框
	 */
	public void onEventMainThread(ClassInfo info) {
		if (info != null && info.type == this.getClass()) {
			hideLoading();
			// The loading indicator hides for any failure, but the dialog closes only for codes
			// -1, -2 and -3.
			if (info.code == -1 || info.code == -2 || info.code == -3) {
				loadingDialog.dismissOnUiThread();
			}
		}
	}

	/**
	 * 帖子删除后从列表中移除
	 */
	public void onEventMainThread(IntHolder res) {
		// There is no class check: any IntHolder event removes matching posts from this feed.
		if (res != null) {
			hideLoading();
			// Iterator removal avoids ConcurrentModificationException while deleting inside the
			// loop. Every post with a matching id is removed, and each removal is followed by a
			// notify.
			Iterator<Post> iterator = posts.iterator();
			while (iterator.hasNext()) {
				Post p = iterator.next();
				if (res.value == p.postId) {
					iterator.remove();
					postAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share service's SSO handler for this request code, so a login
		// done during sharing can finish.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 从私信详情跳到评论回复页面
	 */
	public void onEventMainThread(PrivateLetterDetailBean data) {
		if (data != null && data.getCurrentClass() == ToastFeedAdapter.class && data.getUrl() != null
				&& data.getUrl().equals(ApiUrls.privateLetterDetailUrl)) {
			Intent intent = new Intent(this, ChatActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("postId", data.getPostId());
			// targetUid is the other party in the conversation. It is the post publisher when
			// there is no session list. Otherwise it is the receiver if the first entry was sent
			// by me, or else that entry's sender. A non-null session list must hold at least one
			// entry.
			if (data.getSessionInfoModel() == null) {
				bundle.putInt("targetUid", data.postPublisherId);
			} else if (((PrivateLetterBean) data.getSessionInfoModel().get(0)).isMe()) {
				bundle.putInt("targetUid", ((PrivateLetterBean) data.getSessionInfoModel().get(0)).getReceiveUid());
			} else {
				bundle.putInt("targetUid", ((PrivateLetterBean) data.getSessionInfoModel().get(0)).getSendUid());
			}
			bundle.putInt("privateLetterId", data.getPrivateLetterId());
			bundle.putInt("commentId", data.getCommentId());
			bundle.putSerializable("privateLetterBean", data);
			bundle.putInt("theme", data.getTheme());
			bundle.putBoolean("isPopKeyboard", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Carries the simulcastId sent with both detail requests.
	 */
	class TopicHeadRequest extends BaseRequestBean {
		int simulcastId;
	}

	class TopicRequest extends BaseRequestBean {
		int topicId;
		int pageNO;
		int pageSize;
	}
}
