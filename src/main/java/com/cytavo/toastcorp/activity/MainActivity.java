package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.TCApplication;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.UnreadInfoResponse;
import com.cytavo.toastcorp.binding.DiscoverFragment;
import com.cytavo.toastcorp.binding.FindFragment;
import com.cytavo.toastcorp.binding.ToastIndexFragment;
import com.cytavo.toastcorp.event.Bounds;
import com.cytavo.toastcorp.event.StringHolder;
import com.cytavo.toastcorp.service.NotificationPushService;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

/**
 * 主界面：底部四个标签
 * 0 吐司（首页）、1 打探、2 发现、3 我的；推送"新版本"要求的标签4打开设置页。
 * 维护各入口的未读角标。
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	/** 标签顺序与底部按钮一致 */
	private static final int[] TAB_IDS = { R.id.radio_toast, R.id.radio_discover, R.id.radio_find, R.id.radio_my };
	/** 前三个标签的Fragment的tag */
	private static final String[] TAB_TAGS = { "toast", "discover", "find" };
	/** "我的"标签 */
	private static final int TAB_MY = 3;
	/** 推送"新版本"（901）要求的标签：设置 */
	private static final int TAB_SETTINGS = 4;
	/** "我的"页的入口 */
	private static final int[] MY_ITEM_IDS = { R.id.my_item_message, R.id.my_item_chat, R.id.my_item_company,
			R.id.my_item_follow, R.id.my_item_industry, R.id.my_item_send, R.id.my_item_comment,
			R.id.my_item_praise, R.id.my_item_shezhi };

	/** 分享（首页、打探、推荐位） */
	public static UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);
	/** 第三方账号授权（设置页的绑定、解绑），与分享是同一个服务 */
	public static UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);
	/** 发现页（H5）的分享，与分享是同一个服务 */
	public static UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);
	/** 匿名分享给通讯录好友：能读通讯录时才提供 */
	public static boolean anonymousShareEnabled = false;
	/** 短信分享给通讯录好友：能读通讯录时才提供 */
	public static boolean smsShareEnabled = false;

	/**
	 * 从通知栏打开时，推送的点击统计要等首页第一次加载完（ToastIndexFragment调用runPendingTask）再上报
	 */
	public boolean hasPendingTask = false;
	public int pendingTaskType;
	public int pendingTaskData;

	private RadioGroup radioGroup;
	/** "我的"页 */
	private View myView;
	private int currentTab = -1;

	/** 最近一次取到的未读数，还没取到时为null */
	private UnreadInfoResponse unreadInfo;
	/** 用户看过发现页时的发现未读数，之后数字没变就不再显示角标 */
	private int seenDiscoveryNum;

	private TextView mainCountView;
	private View findCountView;
	private TextView messageCountView;
	private TextView chatCountView;
	private TextView myCompanyCountView;
	private TextView followCountView;

	/**
	 * 打开了友盟的意见反馈界面，记一次反馈事件
	 */
	public static void onFeedbackStarted() {
		Context context = TCApplication.getInstance();
		MobclickAgent.onEvent(context, context.getString(R.string.setpage_repeak));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// 主界面是最底层，不能滑动返回
		setGestureEnabled(false);
		EventBus.getDefault().register(this);

		// ContactsSyncThread记下的是通讯录读不到
		boolean contactsReadable = !AppPreferences.getInstance(this).isContactsPermission();
		anonymousShareEnabled = contactsReadable;
		smsShareEnabled = contactsReadable;

		ViewGroup content = (ViewGroup) findViewById(R.id.main_content);
		myView = getLayoutInflater().inflate(R.layout.main_my, content, false);
		myView.setVisibility(View.GONE);
		content.addView(myView);
		for (int id : MY_ITEM_IDS) {
			myView.findViewById(id).setOnClickListener(this);
		}

		mainCountView = (TextView) findViewById(R.id.main_message_count_warn);
		findCountView = findViewById(R.id.find_count_warn);
		messageCountView = (TextView) myView.findViewById(R.id.message_count_warn);
		chatCountView = (TextView) myView.findViewById(R.id.chat_count_warn);
		myCompanyCountView = (TextView) myView.findViewById(R.id.mycompany_count_warn);
		followCountView = (TextView) myView.findViewById(R.id.follow_count_warn);

		radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		readPushExtras(getIntent());
		openTab(getIntent());

		// 定时刷新在线配置并定位（首页的附近吐司要用位置），退出登录时停止
		startService(new Intent(this, NotificationPushService.class));
		// 注册个推和小米推送，取得的clientid、regId由两个推送接收器上传，退出登录时停止
		PushManager.getInstance().initialize(getApplicationContext());
		MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readPushExtras(intent);
		openTab(intent);
		// 首页已经加载过，不会再调用runPendingTask，这里直接上报
		if (hasPendingTask) {
			runPendingTask(this, 2, pendingTaskType, pendingTaskData);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从各个页面回来时未读数可能变了
		requestUnreadInfo();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 读取通知栏带来的统计参数
	 */
	private void readPushExtras(Intent intent) {
		fromNotification = intent.getBooleanExtra("com.cytavo.toastcorp.from.notification", false);
		actionType = intent.getIntExtra("actionType", 0);
		batchId = intent.getIntExtra("batchId", 0);
		// 标签4由设置页自己上报
		if (fromNotification && intent.getIntExtra("tab_index_key", 0) != TAB_SETTINGS) {
			hasPendingTask = true;
			pendingTaskType = actionType;
			pendingTaskData = batchId;
		}
	}

	/**
	 * 打开intent要求的标签；标签4（有新版本）切到"我的"并打开设置页
	 */
	private void openTab(Intent intent) {
		int index = intent.getIntExtra("tab_index_key", 0);
		if (index == TAB_SETTINGS) {
			showTab(TAB_MY);
			Intent settingIntent = new Intent(this, SettingActivity.class);
			// 通知栏参数和hasNewVersion一并交给设置页
			settingIntent.putExtras(intent);
			startActivity(settingIntent);
		} else {
			showTab(index);
		}
	}

	/**
	 * 切换到第index个标签
	 */
	void showTab(int index) {
		if (radioGroup.getCheckedRadioButtonId() == TAB_IDS[index]) {
			// 已选中时check不会回调
			switchContent(index);
		} else {
			radioGroup.check(TAB_IDS[index]);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// RadioGroup.check会回调两次，已显示的标签不再切换（否则Fragment会加两次）
			if (TAB_IDS[i] == checkedId && i != currentTab) {
				switchContent(i);
				break;
			}
		}
	}

	/**
	 * 显示第index个标签的内容，隐藏其它标签。前三个标签的Fragment第一次显示时才创建
	 */
	private void switchContent(int index) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < TAB_TAGS.length; i++) {
			Fragment fragment = fragmentManager.findFragmentByTag(TAB_TAGS[i]);
			if (i == index) {
				if (fragment == null) {
					transaction.add(R.id.main_content, createTabFragment(i), TAB_TAGS[i]);
				} else {
					transaction.show(fragment);
				}
			} else if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		// onNewIntent可能在保存状态之后到来
		transaction.commitAllowingStateLoss();
		myView.setVisibility(index == TAB_MY ? View.VISIBLE : View.GONE);
		currentTab = index;
		if (index == 2 && unreadInfo != null) {
			seenDiscoveryNum = unreadInfo.discoveryNum;
		}
		updateBadges();
	}

	private Fragment createTabFragment(int index) {
		switch (index) {
		case 0:
			return new ToastIndexFragment();
		case 1:
			return new DiscoverFragment();
		default:
			return new FindFragment();
		}
	}

	/**
	 * 去掉已创建的标签Fragment，再显示时重新创建并加载
	 */
	private void removeTabFragments() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (String tag : TAB_TAGS) {
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment != null) {
				transaction.remove(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
		currentTab = -1;
	}

	/**
	 * "我的"页的入口
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.my_item_message:
			intent = new Intent(this, MyMessageActivity.class);
			break;
		case R.id.my_item_chat:
			intent = new Intent(this, PrivateLetterListActivity.class);
			break;
		case R.id.my_item_company:
			// 不带公司ID即打开自己的公司
			intent = new Intent(this, CompanyActivity.class);
			break;
		case R.id.my_item_follow:
			intent = new Intent(this, MyFollowCompanyActivity.class);
			break;
		case R.id.my_item_industry:
			intent = new Intent(this, MyFollowIndustryActivity.class);
			break;
		case R.id.my_item_send:
			intent = new Intent(this, MyToastActivity.class);
			intent.putExtra("tab_index_key", 0);
			break;
		case R.id.my_item_comment:
			intent = new Intent(this, MyToastActivity.class);
			intent.putExtra("tab_index_key", 1);
			break;
		case R.id.my_item_praise:
			intent = new Intent(this, MyToastActivity.class);
			intent.putExtra("tab_index_key", 2);
			break;
		case R.id.my_item_shezhi:
			intent = new Intent(this, SettingActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 上报推送的点击（与BaseActivity.requestBatchInfo相同的请求）
	 * 
	 * @param cvBoxId 1用第一个统计地址，其它用另一个
	 * @param type 推送的actionType
	 * @param data 推送的batchId
	 */
	public void runPendingTask(Context context, int cvBoxId, int type, int data) {
		hasPendingTask = false;
		String url;
		if (cvBoxId == 1) {
			url = ApiUrls.BATCH_URL_FIRST_BOX + "/" + type + "?batchId=" + data;
		} else {
			url = ApiUrls.BATCH_URL_OTHER_BOX + "/" + type + "?batchId=" + data;
		}
		HttpClient2.getInstance().get(context, url, new BaseRequestBean(), BaseResponseBean.class,
				noLoadingConfig, this);
	}

	/**
	 * 最近一次取到的未读数，还没取到时为null
	 */
	public UnreadInfoResponse getUnreadInfo() {
		return unreadInfo;
	}

	/**
	 * 向服务器取未读数
	 */
	final void requestUnreadInfo() {
		HttpClient2.getInstance().get(this, ApiUrls.UNREAD_INFO_URL, new BaseRequestBean(),
				UnreadInfoResponse.class, noLoadingConfig, this);
	}

	/**
	 * 关注的公司的新吐司数变了（看过了某个公司）
	 */
	public void updateNewCount() {
		requestUnreadInfo();
	}

	/**
	 * 消息全部忽略了
	 */
	public void onAllMessagesIgnored() {
		if (unreadInfo != null) {
			unreadInfo.betterNum = 0;
			unreadInfo.weakNum = 0;
			updateBadges();
		}
	}

	public void onEventMainThread(UnreadInfoResponse info) {
		if (info == null || info.getCurrentClass() != getClass()) {
			return;
		}
		unreadInfo = info;
		if (currentTab == 2) {
			seenDiscoveryNum = info.discoveryNum;
		}
		updateBadges();
		// 发现页的内容有更新时重新加载
		FindFragment findFragment = findFragment(TAB_TAGS[2], FindFragment.class);
		if (findFragment != null) {
			findFragment.refreshDiscovery(info);
		}
	}

	/**
	 * 保存了新的公司或学校（入职流程或修改公司后随后回到这里），各标签的内容都要按新公司重新加载
	 */
	public void onEventMainThread(StringHolder event) {
		removeTabFragments();
	}

	/**
	 * 其它页面看过的未读：left 已读的第1类消息数，top 已读的第2类消息数，bottom 已读的私信数，
	 * right 打开过的页面（关注的公司），其未读数要重新取
	 */
	public void onEventMainThread(Bounds bounds) {
		if (bounds == null) {
			return;
		}
		if (unreadInfo != null) {
			unreadInfo.betterNum = Math.max(0, unreadInfo.betterNum - bounds.left);
			unreadInfo.weakNum = Math.max(0, unreadInfo.weakNum - bounds.top);
			unreadInfo.newPrivateLetterNum = Math.max(0, unreadInfo.newPrivateLetterNum - bounds.bottom);
			updateBadges();
		}
		if (bounds.right != 0) {
			requestUnreadInfo();
		}
	}

	/**
	 * 按未读数显示各角标：消息（有第2类消息时至少显示红点）、私信、我的公司、关注的公司，
	 * "我的"标签显示它们的合计，发现标签在有没看过的更新时显示红点
	 */
	private void updateBadges() {
		UnreadInfoResponse info = unreadInfo;
		if (info == null) {
			return;
		}
		boolean messageDot = info.weakNum > 0;
		showCount(messageCountView, info.betterNum, messageDot);
		showCount(chatCountView, info.newPrivateLetterNum, false);
		showCount(myCompanyCountView, info.myCompanyNum, false);
		showCount(followCountView, info.followCompanyNum, false);
		showCount(mainCountView, info.betterNum + info.newPrivateLetterNum + info.myCompanyNum
				+ info.followCompanyNum, messageDot);
		findCountView.setVisibility(info.discoveryNum > 0 && info.discoveryNum != seenDiscoveryNum
				? View.VISIBLE : View.GONE);
	}

	/**
	 * count大于0时显示数字；否则dot为true时只显示红点，不然隐藏
	 */
	private void showCount(TextView view, int count, boolean dot) {
		if (count > 0) {
			view.setText(NetworkUtils.formatCount(count));
			view.setVisibility(View.VISIBLE);
		} else if (dot) {
			view.setText("");
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
