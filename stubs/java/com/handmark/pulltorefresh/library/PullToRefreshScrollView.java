// Replacement for the pull-to-refresh library's PullToRefreshScrollView: PullToRefreshBase around a
// ScrollView; the child declared inside it in a layout goes into the ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Unlike the library's view, which gives its ScrollView the id scrollview, this one sets no id.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isScrolledToTop(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isScrolledToBottom(getRefreshableView());
	}
}
