/*
 * Shows a paged, pull-to-refresh list of topics from the topic list endpoint, with title buttons
 * for leaving, publishing and searching. loadTopics requests one page, and the TopicListBean
 * response arrives through EventBus. There, pageNumber decides whether the records replace the
 * list or are appended, and hasNextPage decides whether pulling from the end stays enabled. The
 * same topics list backs HotTopicAdapter, so each change is followed by notifyDataSetChanged. A
 * loading dialog shown at start is closed by the list response or by the status and error events.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.adapter.HotTopicAdapter;
import com.cytavo.toastcorp.bean.ListTopicBean;
import com.cytavo.toastcorp.bean.TopicListBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.ListUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GossipListUI extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	Button titleRightButton;
	LinearLayout searchLayout;
	protected ImageView titleRightIcon;
	ImageView titleLeftIcon;
	ListView listView;
	private LoadingDialog pageLoadingDialog;

	private HotTopicAdapter topicAdapter;

	/**
	 * Paging state: the response handler reads pageNumber to choose between replacing (1 or less)
	 * and appending (above 1).
	 */
	boolean hasNextPage = false;
	int pageNumber = 1;
	private List<ListTopicBean> topics = null;
	/**
	 * 页面的标题
	 */
	private TextView titleText;

	/**
	 * 下拉刷新
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshActorTask = new GossipListRefreshListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gossiplist);// 话题列表主体
		context = this;
		EventBus.getDefault().register(this);
		initViews();
		initAdapter();
		// Shown before the first request; any of the three event handlers below can dismiss it.
		pageLoadingDialog.show();
		loadTopics(pageNumber);
	}

	/**
	 * Package-visible so other classes in this package can request a page. The result is not
	 * returned here but delivered later to onEventMainThread(TopicListBean).
	 */
	final void loadTopics(int page) {
		DiscoverTopicRequestBean discoverTopicRequestbean = new DiscoverTopicRequestBean();
		discoverTopicRequestbean.page = page;
		HttpClient2.getInstance().get(context, ApiUrls.TOPIC_LIST_URL,
				discoverTopicRequestbean, TopicListBean.class, loadingConfig,
				this);
	}

	/**
	 * 吐槽话题响应
	 * 
	 * @param topiclist
	 */
	public void onEventMainThread(TopicListBean topiclist) {
		if (topiclist == null) {
			return;
		}
		if (topiclist.getCurrentClass() != getClass()) {
			return;
		}
		// A response with no next page marks the list as on its last page; the mode change below
		// also limits pulling to the start.
		if (!topiclist.isHasNextPage()) {
			pullListView.setLastPage(true);
		} else {
			pullListView.setLastPage(false);
		}
		pageLoadingDialog.dismissOnUiThread();// 取消
		if (topiclist.getRecords() != null) {
			hasNextPage = topiclist.isHasNextPage();
			if (!hasNextPage) {
				pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// Page 1 replaces the rows and later pages append, so 20 records on page 1 followed by
			// 20 on page 2 leave 40 rows.
			if (pageNumber > 1) {
				topics.addAll(topiclist.getRecords());
			} else {
				topics.clear();
				topics.addAll(topiclist.getRecords());
			}
			topicAdapter.updateTopics(topics);
			topicAdapter.notifyDataSetChanged();
		} else {
			// A missing record list empties the rows only on the first page, so pages loaded
			// earlier stay visible when a later page returns nothing.
			if (pageNumber <= 1) {
				topics.clear();
			}
			topicAdapter.notifyDataSetChanged();
			Toast.makeText(this, "没有数据！", Toast.LENGTH_SHORT).show();
		}
	}

	private void initAdapter() {
		// This list instance is shared with the adapter and is cleared and refilled in place
		// rather than replaced.
		topics = new ArrayList<ListTopicBean>();// 话题列表
		topicAdapter = new HotTopicAdapter(context, topics);
		listView.setAdapter(topicAdapter);
	}

	private void initViews() {
		// 标题头
		titleRightButton = (Button) findViewById(R.id.title_right);
		titleRightButton.setVisibility(View.GONE);
		titleLeftIcon = (ImageView) findViewById(R.id.title_left_bt);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleLeftIcon.setOnClickListener(this);
		pageLoadingDialog = new LoadingDialog((Activity) context);
		pageLoadingDialog.setCanceledOnTouchOutside(false);
		// 左按钮用来退出。
		// 下面是列表的内容
		pullListView = (PullToRefreshListView) findViewById(R.id.gossiplist);
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullListView.setOnRefreshListener(refreshActorTask);
		listView = pullListView.getRefreshableView();
		// Overrides the PULL_FROM_START set above, so both directions are allowed until the first
		// response narrows the mode.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.selector_career_talk_item);
		listView.setOnItemClickListener(this);
		searchLayout = (LinearLayout) findViewById(R.id.search_btn);
		searchLayout.setOnClickListener(this);
		// 右按钮：发布
		titleRightIcon = (ImageView) findViewById(R.id.title_right_bt);
		titleRightIcon.setOnClickListener(this);
		titleRightIcon.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(getResources().getString(R.string.datan_pub_title));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			this.finish();
			break;
		case R.id.title_right_bt:// 发布
			HashMap<String, String> map = new HashMap<String, String>();
			// Records an analytics event labelled with the entry point before opening the publish
			// screen.
			map.put(context.getResources().getString(R.string.Send_Tusi_hot_topic), "热门话题右上角");
			MobclickAgent.onEvent(context,
					context.getResources().getString(R.string.SendTusi),map);
			startActivity(new Intent(context, PubToastActivity.class));
			break;
		case R.id.search_btn:// 搜索
			Intent intent = new Intent(context, CompanySearchActivity.class);
			intent.putExtra("from", "topic");
			startActivity(intent);
			break;
		case R.id.user_reply_et:
			startActivity(new Intent(context, ToastCommentUI.class));
			break;
		case R.id.title_right:
			startActivity(new Intent(context, ToastPubContentUI.class));
			break;
		default:
			break;
		}
	}

	class DiscoverTopicRequestBean extends BaseRequestBean {
		int page;
	}

	/**
	 * 列表条目触发事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(context,
				context.getResources().getString(R.string.Topic_hot_company_more));
		// Positions are treated as one above the topic index: position 1 opens topics.get(0), and
		// a position equal to the size opens the last topic.
		if (null != topics && topics.size() > 0 && position <= topics.size()) {
			Intent intent = new Intent(this, ZaiBaTopicActivity.class);// 跳转至话题内容页面
			intent.putExtra("topicId", topics.get(position - 1).getTopicId());// 话题ID号
			intent.putExtra("titleName", topics.get(position - 1).getTopicName());// 话题名称
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The list is emptied only when it holds items.
		if (topics != null && topics.size() > 0) {
			ListUtils.clearList(topics);
		}
		super.onDestroy();
	}


	@Override
	public void onEventMainThread(RequestStatusBean instance) {
		super.onEventMainThread(instance);
		// The base handler runs first; only status 2 also closes this page's loading dialog.
		if (instance.Status == 2) {
			pageLoadingDialog.dismissOnUiThread();
		}
	}

	public void onEventMainThread(ClassInfo instance) {
		// Only events aimed at this class with code -1, -2 or -3 close the dialog; other codes
		// leave it open.
		if (null != instance && instance.type == this.getClass()) {
			if (instance.code == -1
					|| instance.code == -2
					|| instance.code == -3) {
				pageLoadingDialog.dismissOnUiThread();
			}
		}
	}

	

}
