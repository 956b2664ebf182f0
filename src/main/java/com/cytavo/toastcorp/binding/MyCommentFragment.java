/*
 * Shows the user's commented posts (mineType 3) in a pull-to-refresh list, one page at a time from
 * MINE_LIST. onCreate registers with EventBus, then builds the views, adapter and refresh
 * listener; building the adapter starts the first load. Replies come back as EventBus events. Page
 * data fills or extends posts, request status clears the loading guard, praise results toggle one
 * post, and IntHolder removes a post. The registration is undone in onDestroy.
 */
package com.cytavo.toastcorp.binding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.MyToastActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.adapter.ToastItemAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.request.MineRequestBean;
import com.cytavo.toastcorp.bean.response.CommentPraiseResponseBean;
import com.cytavo.toastcorp.bean.response.MineResponseBean;
import com.cytavo.toastcorp.event.IntHolder;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我评论的feed
 * 
 */
public class MyCommentFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private ListView contentListView;
	private ToastItemAdapter commentAdapter;
	private List<Post> posts = new ArrayList<Post>();
	/**
	 * Last page applied to the list, clamped to totalPage; CommentRefreshListener reads it to
	 * request the next page.
	 */
	int currentPage;
	private View footerView;
	private TextView emptyText;
	private View emptyLayout;
	/**
	 * Blocks overlapping loads; set in loadPage and cleared only by a MINE_LIST status of 1 or 2.
	 */
	private boolean loading;
	/** 列表类型：1 我发布的，2 我赞过的，3 我评论的；其余是该列表的页面、标签与文字 */
	int mineType = 3;
	int tabIndex = 1;
	int layoutId = R.layout.fragment_my_comment;
	int listId = R.id.mycomment_pull_listview;
	int emptyTextId = R.string.nocomment;
	int eventKeyId = R.string.Tusi_Detail_my_comment;
	String pageName = "我评论的";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the first load, so the reply to it can be delivered.
		EventBus.getDefault().register(this);

		// Must come before initViews, because findContentView returns null until the layout is
		// inflated; initFooter runs before initAdapter so the footer is added before setAdapter.
		setContentLayout(layoutId);
		initViews();
		initFooter();
		initAdapter();
		initRefresh();
	}

	private void initViews() {
		pullListView = (PullToRefreshListView) findContentView(listId);
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		contentListView = pullListView.getRefreshableView();
		contentListView.setOnItemClickListener(this);
		emptyLayout = findContentView(R.id.empty_layout);
		emptyText = (TextView) findContentView(R.id.empty_tv);
	}

	private void initFooter() {
		// 添加footView
		footerView = LayoutInflater.from(context).inflate(R.layout.list_footer, null);
		contentListView.addFooterView(footerView);
	}

	private void initAdapter() {
		emptyText.setText(getResources().getString(emptyTextId));
		commentAdapter = new ToastItemAdapter(getActivity(), posts, bitmapLoader, pageName + "feed页面",
				MyToastActivity.shareService);
		contentListView.setAdapter(commentAdapter);
		showLoading();
		loadPage(1);
	}

	private void initRefresh() {
		pullListView.setOnRefreshListener(new CommentRefreshListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bounds skip row 0 and the footer row, so list position 3 opens posts.get(2).
		if (posts != null && position >= 1 && position <= posts.size()) {
			Post feed = posts.get(position - 1);
			Intent intent = new Intent(context, ToastDetailUI.class);
			intent.putExtra("postId", feed.getPostId());
			startActivity(intent);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put(context.getResources().getString(eventKeyId), pageName + "页面");
			MobclickAgent.onEvent(context, context.getResources().getString(R.string.tusidetail), map);
		}

	}

	/**
	 * get toastlist
	 * 
	 * @param pn
	 */
	final void loadPage(int pn) {
		// A call made while another load is pending is dropped, not queued.
		if (!loading) {
			loading = true;
			MineRequestBean cmd = new MineRequestBean();
			cmd.type = mineType;
			cmd.pageNO = pn;
			HttpClient2.getInstance().get(context, ApiUrls.MINE_LIST, cmd, MineResponseBean.class, cacheOnFlag, this);
		}

	}

	public void onEventMainThread(MineResponseBean mineResponseBean) {
		// 判断当前类
		if (mineResponseBean != null) {
			if (this.getClass() != mineResponseBean.getCurrentClass()) {
				return;
			}
		} else {
			return;
		}
		
		// Ignores replies while MyToastActivity shows a tab other than tabIndex.
		if(getActivityOf(MyToastActivity.class).getCurrentTab()!=tabIndex){
			return;
		}

		// A pageNO equal to or past totalPage marks the last page.
		if (mineResponseBean.pageNO >= mineResponseBean.totalPage) {
			pullListView.setLastPage(true);
		} else {
			pullListView.setLastPage(false);
		}

		// Page 1 replaces the list; an empty first page shows emptyLayout, and an empty later page
		// only shows a toast.
		if (mineResponseBean.pageNO == 1) {
			posts.clear();
			// 判断是否有数据，如果没有显示空页面
			if (mineResponseBean.records != null && !mineResponseBean.records.isEmpty()) {
				posts.addAll(mineResponseBean.records);
				commentAdapter.notifyDataSetChanged();
			} else {
				commentAdapter.notifyDataSetChanged();
				pullListView.setEmptyView(emptyLayout);
			}

		} else {
			if (mineResponseBean.records != null && !mineResponseBean.records.isEmpty()) {
				posts.addAll(mineResponseBean.records);
				commentAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
			}
		}

		// For example, pageNO 5 with totalPage 3 sets currentPage to 3.
		currentPage = mineResponseBean.pageNO > mineResponseBean.totalPage ? mineResponseBean.totalPage
				: mineResponseBean.pageNO;
	}

	/**
	 * 处理点赞操作
	 * 
	 * @param bean
	 *            点赞回调方法
	 */
	public void onEventMainThread(CommentPraiseResponseBean bean) {
		if(bean!=null){
			// Only praise results posted by ToastItemAdapter are handled.
			if(ToastItemAdapter.class != bean.getCurrentClass()){
				return;
			}
		}else{
			return;
		}
		
		if(getActivityOf(MyToastActivity.class).getCurrentTab()!=tabIndex){
			return;
		}

		if (commentAdapter != null) {
			// The adapter's position indexes posts; state 1 sets isPraise to 2 and lowers the
			// count without going below 0, and any other state sets 1 and raises it.
			if (commentAdapter.getPraiseState() == 1) {
				posts.get(commentAdapter.getPosition()).isPraise = 2;
				if (posts.get(commentAdapter.getPosition()).praiseCntTotal > 0) {
					posts.get(commentAdapter.getPosition()).praiseCntTotal--;
				}
			} else {
				posts.get(commentAdapter.getPosition()).isPraise = 1;
				posts.get(commentAdapter.getPosition()).praiseCntTotal++;
			}
			commentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 网络连接情况
	 * 
	 * @param url
	 */
	@Override
	public void onEventMainThread(final RequestStatusBean url) {
		// 判断当前类
		if (url != null) {
			if (url.className != this.getClass()) {
				return;
			}
		} else {
			return;
		}
		switch (url.Status) {
		case 1:
		case 2:
			// Only MINE_LIST statuses end the loading state; super then schedules its delayed
			// message.
			if (ApiUrls.MINE_LIST.equals(url.url)) {
				hideLoading();
				loading = false;
			}
			break;
		default:
			break;
		}
		super.onEventMainThread(url);
	}

	public void onEventMainThread(IntHolder intHolder) {
		if (intHolder != null) {
			for (Post post : posts) {
				// The loop stops right after the removal; iterating on after it would throw
				// ConcurrentModificationException.
				if (intHolder.value == post.postId) {
					posts.remove(post);
					commentAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public void scrollToTop() {
		if (contentListView != null) {
			contentListView.setSelection(0);
		}
	}

	@Override
	public void onDestroy() {
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
