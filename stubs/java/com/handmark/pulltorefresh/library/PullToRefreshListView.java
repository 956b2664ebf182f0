// Replacement for the pull-to-refresh library's PullToRefreshListView: PullToRefreshBase around a
// ListView, plus the app fork's "no more pages" list footer (setLastPage).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView lastPageLabel;

	public PullToRefreshListView(Context context) {
		super(context);
		addLastPageFooter(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addLastPageFooter(context);
	}

	/**
	 * Like the library, the list holds an (here empty) indicator frame as its first header row, so
	 * item positions in click callbacks start at 1. The "no more" label sits in a wrapper, so that
	 * when hidden it takes no room in the list.
	 */
	private void addLastPageFooter(Context context) {
		getRefreshableView().addHeaderView(new FrameLayout(context), null, false);
		lastPageLabel = new TextView(context);
		lastPageLabel.setText("没有更多了");
		lastPageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		lastPageLabel.setGravity(Gravity.CENTER);
		int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics()));
		lastPageLabel.setPadding(0, padding, 0, padding);
		lastPageLabel.setVisibility(View.GONE);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		wrapper.addView(lastPageLabel, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		getRefreshableView().addFooterView(wrapper, null, false);
	}

	/** true: the last page is loaded, so the "no more" footer shows at the list's end. */
	public void setLastPage(boolean lastPage) {
		lastPageLabel.setVisibility(lastPage ? View.VISIBLE : View.GONE);
	}

	/** The list shows emptyView in its place while its adapter is empty. */
	public void setEmptyView(View emptyView) {
		// The library also moves emptyView into its own frame over the list. Here it is only
		// handed to the ListView, so it must already be in a layout to be seen.
		getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible(getRefreshableView());
	}
}
