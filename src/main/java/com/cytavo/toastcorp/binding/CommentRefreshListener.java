/*
 * Turns pull gestures into page loads: pull-down reloads page 1 and pull-up asks for currentPage +
 * 1. Calls made while a load is in flight are dropped by loadPage.
 */
package com.cytavo.toastcorp.binding;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final MyCommentFragment owner;

		CommentRefreshListener(MyCommentFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			owner.loadPage(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// For example, with currentPage 2 this requests page 3.
			int page = owner.currentPage + 1;
			owner.loadPage(page);
		}
	}
