/*
 * Shows the user's private-letter sessions in a pull-to-refresh list, fetching pages through
 * HttpClient2 and receiving every reply as an EventBus event handled on the main thread. Each
 * resume reloads page 1. The list reply clears or extends letterList, which the adapter shares,
 * and turns pull-to-load on or off by comparing the reply's page with its max page. A detail reply
 * opens ChatActivity and posts the unread count, and a delete reply removes the row at
 * deletePosition. One requestHandler field holds whichever request was started last, and
 * loadLetters cancels it before starting a new list request.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.PrivateLetterAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.bean.PrivateLetterItemBean;
import com.cytavo.toastcorp.bean.PrivateLetterListBean;
import com.cytavo.toastcorp.bean.request.LetterDelRequestBean;
import com.cytavo.toastcorp.bean.request.LetterRequestBean;
import com.cytavo.toastcorp.bean.request.PLInfoRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.Bounds;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.DateUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.cytavo.toastcorp.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

/**
 * 私信列表页
 */
public class PrivateLetterListActivity extends BaseActivity {

	private ImageView backButton;

	/* 标题view */
	private TextView titleView;

	/* 列表是底部加载用的footerview */
	private View footerView;

	/* 私信列表 ListView */
	XListView listView;

	/* 空数据提示布局 */
	private LinearLayout emptyLayout;

	/* 空数据提示标题 */
	private TextView emptyTitleView;

	/* 空数据提示标题2 */
	private TextView emptyContentView;

	/* 私信列表适配器 */
	private PrivateLetterAdapter adapter;

	/* 要加载的页数缓存 */
	int page = 1;

	/* 当前已加载的页数 */
	int currentPage;

	/* 最大页数 */
	int maxPage;

	/* 私信列表 */
	List<PrivateLetterItemBean> letterList = new ArrayList<PrivateLetterItemBean>();

	/* 请求私信的handler，如果重复请求则取消上次的请求 */
	private HttpHandler<String> requestHandler;

	/* 是否正在加载列表 */
	boolean loading = false;

	/* 当前私信ID，打开会话和删除时使用 */
	protected int currentLetterId;

	/* 要删除的私信在列表中的位置 */
	protected int deletePosition;

	/* 当前点击的私信Item */
	PrivateLetterItemBean selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_letter_list);
		EventBus.getDefault().register(this);
		initViews();
		initListeners();
		// page starts at 1, so currentPage reads 1 until the first list reply overwrites it.
		currentPage = page;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading page 1 on every resume refreshes the list after returning from ChatActivity;
		// the reply then clears letterList because this.page is 1.
		loadLetters(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); // 反注册
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_left_bt);
		backButton.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(R.string.private_letter_title);
		footerView = LayoutInflater.from(context).inflate(R.layout.list_footer,
				null);

		listView = (XListView) findViewById(R.id.private_letter_list);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyTitleView = (TextView) findViewById(R.id.tv_tip_mes_title);
		emptyTitleView.setText(R.string.empty_tip_title);

		emptyContentView = (TextView) findViewById(R.id.tv_tip_mes_content);
		emptyContentView.setText(R.string.empty_tip_content);

		listView.setSelected(true);
		listView.addFooterView(footerView);
		// Pull-to-load stays off until a list reply shows that more pages exist than the one
		// loaded.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new PrivateLetterRefreshLoadListener(
				this));

		adapter = new PrivateLetterAdapter(PrivateLetterListActivity.this,
				letterList);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		backButton.setOnClickListener(new PrivateLetterBackClickListener(this));

		listView.setOnItemClickListener(new PrivateLetterItemClickListener(
				this));

		listView.setOnItemLongClickListener(new PrivateLetterItemLongClickListener(this));
	}

	/**
	 * 打开会话后发送该会话的未读数
	 * 
	 * @param num
	 *            未读数
	 */
	private void postUnreadEvent(int num) {
		// The unread count travels in the bottom field of a Bounds event; any subscriber to Bounds
		// receives it.
		Bounds bounds = new Bounds();
		bounds.bottom = num;
		EventBus.getDefault().post(bounds);
	}

	/**
	 * 清除上次点击的会话，点击新的会话前调用
	 */
	final void clearSelection() {
		// Zero marks no letter as current; requestDetail and openChat read selectedItem, so a new
		// item must be set after this and before those run.
		selectedItem = null;
		currentLetterId = 0;
	}

	/**
	 * 请求私信详情
	 * 
	 * @param letterId
	 *            私信ID
	 */
	protected void requestDetail(int letterId) {
		PLInfoRequestBean request = new PLInfoRequestBean();
		request.privateLetterId = letterId;
		request.isDelList = 1;
		// selectedItem must be non-null here. For special items only session tags 3 and 4 send a
		// request; any other tag sends nothing, leaves requestHandler unchanged and never opens
		// the chat.
		if (selectedItem.isSpecial()) {
			if (selectedItem.getSessionTag() == 3
					|| selectedItem.getSessionTag() == 4) {
				request.receiveUid = selectedItem.getTargetUid();
				request.specialType = selectedItem.getSessionTag();
				requestHandler = HttpClient2.getInstance().post2(context,
						ApiUrls.SPECIAL_LETTER_INFO, request, PrivateLetterDetailBean.class,
						loadingConfig, this);
			}

		} else {
			requestHandler = HttpClient2.getInstance().post2(context,
					ApiUrls.PRIVATE_LETTER_INFO, request, PrivateLetterDetailBean.class,
					loadingConfig, this);
		}
	}

	/**
	 * 私信详情回调
	 * 
	 * @param infoBean
	 */
	public void onEventMainThread(PrivateLetterDetailBean infoBean) {
		// The currentClass check drops replies meant for other screens, and the exact class
		// comparison excludes subclasses of PrivateLetterDetailBean.
		if (infoBean != null && infoBean.getCurrentClass() == getClass()
				&& infoBean.getClass() == PrivateLetterDetailBean.class) {
			hideLoading();
			openChat(infoBean);
		}
	}

	/**
	 * 打开会话窗口
	 * 
	 * @param infoBean
	 *            会话详情数据
	 */
	private void openChat(final PrivateLetterDetailBean infoBean) {
		Intent intent = new Intent(context, ChatActivity.class);
		Bundle bundle = new Bundle();
		// The letter id comes from currentLetterId and the post text and unread count from
		// selectedItem, so both must still describe the tapped item when the reply arrives.
		bundle.putInt("privateLetterId", currentLetterId);
		bundle.putSerializable("privateLetterBean", infoBean);
		bundle.putString("whichActivity", "PrivateLetterListActivity");
		bundle.putString("postContent", selectedItem.getPostContent());
		intent.putExtras(bundle);
		startActivity(intent);
		postUnreadEvent(selectedItem.getIsNewNum());
	}

	/**
	 * 显示删除私信对话框
	 */
	final void showDeleteDialog(final int intPostion) {
		final AlertDialogHelper dialog = new AlertDialogHelper(this);
		dialog.setMessage(getResources().getString(R.string.del_dialog_message_pl));
		dialog.setLeftButton(getResources().getString(R.string.cancel),
				new PrivateLetterCloseClickListener(this, dialog));
		dialog.setRightButton(getResources().getString(R.string.ok),
				new PrivateLetterDeleteClickListener(this, dialog, intPostion));
	}

	/* 删除成功后的提示方式：1 Toast，2 对话框 */
	static int deleteMode = 1;

	/**
	 * 删除私信请求
	 * @param letterId 私信ID
	 */
	protected void deleteLetter(int letterId) {
		LetterDelRequestBean request = new LetterDelRequestBean();
		request.privateLetterId = letterId;
		// The reply type is the empty DelPrivateLetterItem, so the result reaches its own
		// onEventMainThread overload.
		requestHandler = HttpClient2.getInstance().post2(context,
				ApiUrls.PRIVATE_LETTER_DELETE, request, DelPrivateLetterItem.class,
				loadingConfig, this);
	}

	/**
	 * 删除私信回调
	 * @param item
	 */
	public void onEventMainThread(DelPrivateLetterItem item) {
		if (item != null && item.getCurrentClass() == getClass()) {
			// The row index is the deletePosition field, not the letter id, so it must be set
			// before deleteLetter is called.
			letterList.remove(deletePosition);
			adapter.notifyDataSetChanged();
			// Removing the last row hides the list and shows the empty-data layout.
			if (letterList.size() == 0) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			// deleteMode is static, so once code 901 sets it to 2, each later delete in the
			// process shows the dialog instead of the toast.
			if (deleteMode == 1) {
				Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
			} else if (deleteMode == 2) {
				showDeleteSuccessDialog();
			}
		}
	}

	/**
	 * 显示删除成功对话框
	 */
	private void showDeleteSuccessDialog() {
		final AlertDialogHelper dialog = new AlertDialogHelper(this);
		dialog.hideLeftButton();
		dialog.setMessage(getResources().getString(
				R.string.del_dialog_message_sucess_pl));
		dialog.setRightButton(getResources().getString(R.string.ok),
				new PrivateLetterCancelClickListener(this, dialog));
	}

	/**
	 * An empty subclass gives delete replies their own event type, apart from other
	 * BaseResponseBean replies.
	 */
	class DelPrivateLetterItem extends BaseResponseBean {

	}

	/**
	 * 加载私信列表
	 * 
	 * @param page
	 */
	final void loadLetters(int page) {
		// While loading is true further calls are ignored; only stopRefreshing clears it, after a
		// list reply or a status event of 1 or 2.
		if (!loading) {
			if (requestHandler != null) {
				requestHandler.cancel(true);
			}
			loading = true;
			// The page is stored so the reply handler knows whether to replace the list (page 1)
			// or append to it.
			this.page = page;
			LetterRequestBean request = new LetterRequestBean();
			request.page = page;
			requestHandler = HttpClient2.getInstance().get(
					context, ApiUrls.PRIVATE_LETTER_LIST, request, PrivateLetterListBean.class,
					loadingConfig, this);
		}
	}

	/**
	 * 私信列表回调
	 * 
	 * @param response
	 */
	public void onEventMainThread(PrivateLetterListBean response) {
		if (response != null && response.getCurrentClass() == getClass()
				&& response.getClass() == PrivateLetterListBean.class) {
			emptyLayout.setVisibility(View.GONE);
			if (response.getMySessionModels() == null
					|| response.getMySessionModels().isEmpty()) {
				// An empty reply shows the empty layout only for page 1; an empty later page
				// leaves the loaded rows as they are.
				if (page == 1) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				listView.setVisibility(View.VISIBLE);
				if (page == 1) {
					letterList.clear();
				}
				letterList.addAll(response.getMySessionModels());
				adapter.notifyDataSetChanged();
			}
			stopRefreshing();
			// The reported page is clamped to the max page: page 3 with maxPage 2 gives
			// currentPage 2, which equals maxPage and turns pull-to-load off. With maxPage 0 and
			// page 1, currentPage becomes 0 and pull-to-load is also off.
			currentPage = (response.getPage() > response.getMaxPage()) ? response
					.getMaxPage() : response.getPage();
			maxPage = response.getMaxPage();
			if (currentPage == response.getMaxPage()) {
				listView.setPullLoadEnable(false); // 最后一页
			} else {
				listView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onEventMainThread(RequestStatusBean result) {
		if (result != null && result.className == getClass()) {
			// Status 0 shows the loading box only for the list URL. Statuses 1 and 2 both hide it
			// and call stopRefreshing, which also clears loading.
			switch (result.Status) {
			case 0:
				// 仅加载列表时显示加载框
				if (ApiUrls.PRIVATE_LETTER_LIST.equals(result.url)) {
					showLoading();
				}
				break;
			case 1:
				hideLoading();
				stopRefreshing();
				break;
			case 2:
				hideLoading();
				stopRefreshing();
				break;
			default:
				break;
			}
		}
	}

	public void onEventMainThread(ClassInfo classInfo) {
		if (classInfo != null && classInfo.type == getClass()) {
			// Code 901 switches to dialog mode and deletes currentLetterId; code 900 does nothing
			// here.
			if (classInfo.code == 901) {// 删除
				deleteMode = 2;
				deleteLetter(currentLetterId);
			} else if (classInfo.code == 900) {
				
			}
		}
	}
	
	/**
	 * 停止刷新
	 */
	private void stopRefreshing() {
		// Clearing loading here is what lets loadLetters start the next list request.
		loading = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.formatNowWithTime());
	}

}
