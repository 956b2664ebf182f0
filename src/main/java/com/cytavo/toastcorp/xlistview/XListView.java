/*
 * Pulling down at the top grows the header container's height, and pulling up at the bottom grows
 * the footer's bottom padding, each by finger travel divided by OFFSET_RADIO. Releasing past 60 dp
 * (header) or 50 dp (footer) starts a refresh or a load; otherwise the view collapses. refreshing
 * and loading block repeat callbacks until stopRefresh or stopLoadMore clears them, and
 * enablePullRefresh and enablePullLoad gate the gestures. A click on the footer also reaches the
 * same startLoadMore.
 */
package com.cytavo.toastcorp.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;

/**
 * 支持下拉刷新、上拉（或点击底部）加载更多的ListView。
 * 头部和底部在代码中创建；刷新和加载结束后由调用方调用stopRefresh/stopLoadMore。
 */
public class XListView extends ListView {

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface PullRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 拉动距离的阻尼 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过这个高度（dp）松手即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private PullRefreshListener listener;

	/**
	 * -1 means there is no reference point; it is set on release and on the first event after one.
	 */
	private float lastY = -1;

	// 头部
	private LinearLayout headerView;
	private LinearLayout headerContainer;
	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * The header content is fixed at 60 dp, and the header counts as ready once its container is
	 * taller than that.
	 */
	private int headerContentHeight;
	private boolean enablePullRefresh = true;
	private boolean refreshing = false;

	// 底部
	private LinearLayout footerView;
	private LinearLayout footerContent;
	private TextView footerHint;
	private int footerPull;
	/**
	 * Starts false, so the footer stays hidden and pulling up does nothing until
	 * setPullLoadEnable(true).
	 */
	private boolean enablePullLoad;
	private boolean loading = false;
	private boolean footerAdded = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		headerContentHeight = (int) (60 * density);

		// 头部：中间一层的高度随下拉变化，内容贴底
		headerView = new LinearLayout(context);
		headerContainer = new LinearLayout(context);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer.setGravity(Gravity.BOTTOM);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setGravity(Gravity.CENTER);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		headerTime = new TextView(context);
		headerTime.setGravity(Gravity.CENTER);
		headerTime.setVisibility(View.GONE);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		headerContainer.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerContentHeight));
		// The container starts at height 0, which hides the header; its bottom gravity reveals the
		// content from the lower edge as the height grows.
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Passing false makes the header row unselectable.
		addHeaderView(headerView, null, false);

		// 底部：点击也可加载更多；不能加载时隐藏里面一层，整个底部高度为0
		footerView = new LinearLayout(context);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerHint = new TextView(context);
		footerHint.setGravity(Gravity.CENTER);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		int padding = (int) (12 * density);
		footerHint.setPadding(0, padding, 0, padding);
		footerContent.addView(footerHint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerContent.setOnClickListener(new FooterClickListener(this));
		footerContent.setVisibility(View.GONE);
		footerView.addView(footerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在调用方的底部之后，只加一次
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(PullRefreshListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enable) {
			// Disabling also drops a pending loading flag, so a later enable shows the normal hint
			// and can load again.
			loading = false;
			footerContent.setVisibility(View.GONE);
		} else {
			footerHint.setText(loading ? R.string.xlistview_footer_hint_loading
					: R.string.xlistview_footer_hint_normal);
			footerContent.setVisibility(View.VISIBLE);
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
		// Collapses the header whether or not a refresh was running.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
		setFooterPull(0);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
		headerTime.setVisibility(View.VISIBLE);
	}

	private int getHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		// Clamps the negative heights that a fast upward drag produces to 0.
		params.height = Math.max(0, height);
		headerContainer.setLayoutParams(params);
	}

	private void setFooterPull(int pull) {
		footerPull = Math.max(0, pull);
		footerContent.setPadding(0, 0, 0, footerPull);
	}

	final void startRefresh() {
		refreshing = true;
		headerHint.setText(R.string.xlistview_header_hint_loading);
		// Holds the header at exactly its content height while the refresh runs.
		setHeaderHeight(headerContentHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	final void startLoadMore() {
		// Stops a click and a pull gesture from starting two loads at once.
		if (!enablePullLoad || loading) {
			return;
		}
		loading = true;
		footerHint.setText(R.string.xlistview_footer_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move that arrives without a preceding down gets a zero first delta instead of a jump
		// measured from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// The header branch wins when both apply. It needs the list at its top and either
				// a header already open or a downward move, so an upward move shrinks an open
				// header.
				if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					// 在顶部下拉：拉开头部
					setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
					// For example, a 108 px drag adds 60 px; at density 2 the header must exceed
					// 120 px, which takes more than 216 px of drag, to show the ready hint.
					headerHint.setText(getHeaderHeight() > headerContentHeight
							? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
					// Keeps the list pinned at its first item while the header grows.
					setSelection(0);
				} else if (enablePullLoad && !loading && getLastVisiblePosition() == getCount() - 1
						&& (footerPull > 0 || deltaY < 0)) {
					// 在底部上拉：拉高底部
					setFooterPull((int) (footerPull - deltaY / OFFSET_RADIO));
					// Upward moves have a negative deltaY, so subtracting grows the pull; at
					// density 2 the ready threshold is 100 px of padding, reached after 180 px of
					// drag.
					footerHint.setText(footerPull > PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density
							? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
				}
				break;
			default:
				// 松手
				lastY = -1;
				// Every action other than down and move, up and cancel included, is handled as a
				// release. A header that opened while a refresh runs is left as it is.
				if (!refreshing && getHeaderHeight() > 0) {
					if (enablePullRefresh && getHeaderHeight() > headerContentHeight) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				if (footerPull > 0) {
					// The threshold is read before setFooterPull(0) resets footerPull.
					boolean load = footerPull > PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density;
					setFooterPull(0);
					if (load) {
						startLoadMore();
					} else if (!loading) {
						footerHint.setText(R.string.xlistview_footer_hint_normal);
					}
				}
				break;
		}
		// Passing every event on keeps normal list scrolling working alongside the pull.
		return super.onTouchEvent(ev);
	}
}
