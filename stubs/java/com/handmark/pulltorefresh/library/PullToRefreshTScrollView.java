// Replacement for the app fork's PullToRefreshTScrollView: PullToRefreshBase around the app's own
// TScrollView (a ScrollView that reports scroll changes); the child declared inside it in a layout
// goes into the TScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.cytavo.toastcorp.widget.TScrollView;

public class PullToRefreshTScrollView extends PullToRefreshBase<TScrollView> {

	public PullToRefreshTScrollView(Context context) {
		super(context);
	}

	public PullToRefreshTScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected TScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new TScrollView(context, attrs);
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
