// Replacement for the pull-to-refresh library (com.handmark.pulltorefresh, as the app's fork uses
// it): a vertical LinearLayout holding a code-built header, the refreshable view and a code-built
// footer. Pulling the view down at its start (or up at its end), as the Mode allows, past the
// indicator's height starts a refresh and fires the listener; onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends of the view may be pulled. The XML attribute ptrMode takes the same order. */
	public enum Mode {
		/**
		 * The library's Mode also has MANUAL_REFRESH_ONLY, where only code can start a refresh.
		 * Here that case is read as DISABLED, which blocks pulling, and setRefreshing() still
		 * starts a refresh then.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Finger travel per pixel of indicator height. */
	private static final float FRICTION = 2.0f;
	private static final int INDICATOR_HEIGHT_DP = 56;
	private static final long RESULT_SHOW_MILLIS = 800L;

	private final T refreshableView;
	private final Indicator header;
	private final Indicator footer;
	private final int indicatorHeight;
	private final int touchSlop;

	private Mode mode;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	/** The indicator of the running (or just ended) refresh. */
	private Indicator refreshIndicator;
	/** Set by onRefreshComplete() when a refresh ended, for setRefreshResult. */
	private Indicator resultIndicator;

	private float initialY;
	/** header or footer while the user drags one out, else null. */
	private Indicator pullingIndicator;
	private int pullHeight;

	private final Runnable hideResult = new Runnable() {
		@Override
		public void run() {
			if (!refreshing && pullingIndicator == null) {
				header.hide();
				footer.hide();
			}
		}
	};

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Padding from the layout belongs to the refreshable view, which gets the same attributes.
		setPadding(0, 0, 0, 0);
		mode = readMode(attrs);
		indicatorHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				INDICATOR_HEIGHT_DP, getResources().getDisplayMetrics()));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// The library's header and footer labels can be changed at run time, through
		// getLoadingLayoutProxy(); these texts are fixed at construction and cannot be changed.
		header = new Indicator(context, "下拉刷新", "松开刷新", "正在刷新…");
		footer = new Indicator(context, "上拉加载更多", "松开加载更多", "正在加载…");
		refreshableView = createRefreshableView(context, attrs);
		// The layout's id and visibility are this view's, not the inner one's.
		refreshableView.setId(View.NO_ID);
		refreshableView.setVisibility(View.VISIBLE);

		// The library slides the whole layout to reveal a header with an arrow and spinner, and
		// animates it back when done. Here the header and footer are resized in place and snap
		// shut with no animation.
		super.addView(header, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(refreshableView, -1,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(footer, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** Builds the inner view; attrs are the layout's, so its list or grid settings reach it. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the inner view shows its very start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the inner view shows its very end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Shows the refreshing header and fires the listener as a pull down would (as a pull up when
	 * the mode is PULL_FROM_END).
	 */
	public final void setRefreshing() {
		if (!refreshing) {
			startRefresh(mode != Mode.PULL_FROM_END);
		}
	}

	/** Ends the running refresh and hides its indicator. */
	public final void onRefreshComplete() {
		resultIndicator = refreshing ? refreshIndicator : null;
		refreshing = false;
		pullingIndicator = null;
		header.hide();
		footer.hide();
	}

	/**
	 * Outcome of the request behind the refresh that just ended: 2 = it succeeded, 1 = it failed.
	 * Shown briefly where the refresh indicator was; other values, or no refresh, show nothing.
	 */
	public void setRefreshResult(int result) {
		Indicator indicator = resultIndicator;
		resultIndicator = null;
		if (indicator == null || (result != 1 && result != 2) || refreshing) {
			return;
		}
		indicator.show(indicatorHeight, result == 2 ? "刷新成功" : "刷新失败", false);
		removeCallbacks(hideResult);
		postDelayed(hideResult, RESULT_SHOW_MILLIS);
	}

	/** Children declared inside this view in a layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullAllowed()) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			pullingIndicator = null;
			return false;
		}
		if (action == MotionEvent.ACTION_MOVE && pullingIndicator == null) {
			startPullIfReady(event.getY());
		}
		return pullingIndicator != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullAllowed()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			pullingIndicator = null;
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			if (pullingIndicator != null || startPullIfReady(event.getY())) {
				updatePull(event.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullingIndicator != null) {
				finishPull();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private boolean isPullAllowed() {
		return mode != Mode.DISABLED && !refreshing;
	}

	/** Starts a drag once the finger has moved past the slop towards a pullable end. */
	private boolean startPullIfReady(float y) {
		float dy = y - initialY;
		if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
			pullingIndicator = header;
		} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			pullingIndicator = footer;
		}
		if (pullingIndicator != null) {
			// The indicator grows from here, without a jump by the slop.
			initialY = y;
			pullHeight = 0;
			removeCallbacks(hideResult);
			header.hide();
			footer.hide();
		}
		return pullingIndicator != null;
	}

	private void updatePull(float y) {
		float distance = pullingIndicator == header ? y - initialY : initialY - y;
		pullHeight = Math.max(0, Math.round(distance / FRICTION));
		pullingIndicator.showPull(pullHeight, pullHeight >= indicatorHeight);
	}

	private void finishPull() {
		Indicator indicator = pullingIndicator;
		pullingIndicator = null;
		if (pullHeight >= indicatorHeight) {
			startRefresh(indicator == header);
		} else {
			indicator.hide();
		}
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		removeCallbacks(hideResult);
		header.hide();
		footer.hide();
		refreshIndicator = fromStart ? header : footer;
		refreshIndicator.showRefreshing(indicatorHeight);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (fromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** The mode named by the layout's ptrMode attribute (enum value or name), else PULL_FROM_START. */
	private static Mode readMode(AttributeSet attrs) {
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if (!"ptrMode".equals(attrs.getAttributeName(i))) {
					continue;
				}
				int value = attrs.getAttributeIntValue(i, -1);
				if (value == -1) {
					String name = attrs.getAttributeValue(i);
					if ("disabled".equals(name) || "manualOnly".equals(name)) {
						value = 0;
					} else if ("pullFromEnd".equals(name) || "pullUpFromBottom".equals(name)) {
						value = 2;
					} else if ("both".equals(name)) {
						value = 3;
					}
				}
				// 4 (manualOnly) refreshes only through setRefreshing().
				return value >= 0 && value <= 3 ? Mode.values()[value]
						: value == 4 ? Mode.DISABLED : Mode.PULL_FROM_START;
			}
		}
		return Mode.PULL_FROM_START;
	}

	static boolean isFirstItemVisible(AbsListView view) {
		Adapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (view.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = view.getChildAt(0);
		return first == null || first.getTop() >= view.getPaddingTop();
	}

	static boolean isLastItemVisible(AbsListView view) {
		Adapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = view.getLastVisiblePosition();
		if (last < view.getCount() - 1) {
			return false;
		}
		View lastChild = view.getChildAt(last - view.getFirstVisiblePosition());
		return lastChild == null || lastChild.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}

	static boolean isScrolledToTop(ScrollView view) {
		return view.getScrollY() <= 0;
	}

	static boolean isScrolledToBottom(ScrollView view) {
		View child = view.getChildAt(0);
		if (child == null) {
			return true;
		}
		int range = child.getHeight() - (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
		return view.getScrollY() >= Math.max(0, range);
	}

	/** Header or footer: a spinner and a label, hidden at height 0. */
	private static final class Indicator extends LinearLayout {
		private final ProgressBar progressBar;
		private final TextView label;
		private final String pullText;
		private final String releaseText;
		private final String refreshingText;

		Indicator(Context context, String pullText, String releaseText, String refreshingText) {
			super(context);
			this.pullText = pullText;
			this.releaseText = releaseText;
			this.refreshingText = refreshingText;
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progressBar.setIndeterminate(true);
			label = new TextView(context);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			label.setPadding(12, 0, 0, 0);
			addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			setVisibility(GONE);
		}

		void showPull(int height, boolean releaseToRefresh) {
			show(height, releaseToRefresh ? releaseText : pullText, false);
		}

		void showRefreshing(int height) {
			show(height, refreshingText, true);
		}

		void show(int height, String text, boolean busy) {
			label.setText(text);
			progressBar.setVisibility(busy ? VISIBLE : GONE);
			setHeight(height);
			setVisibility(height > 0 ? VISIBLE : GONE);
		}

		void hide() {
			progressBar.setVisibility(GONE);
			setHeight(0);
			setVisibility(GONE);
		}

		private void setHeight(int height) {
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null && params.height != height) {
				params.height = height;
				setLayoutParams(params);
			}
		}
	}
}
