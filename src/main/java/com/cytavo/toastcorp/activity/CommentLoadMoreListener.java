/*
 * Pull-up handler for the comment list that loads the next comment page while pages remain.
 * Pull-down does nothing.
 */
package com.cytavo.toastcorp.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentLoadMoreListener implements PullToRefreshBase.OnRefreshListener2 {

    final ToastDetailUI activity;

    CommentLoadMoreListener(ToastDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A maxPage of 0 or less means nothing is loaded. For example, currentPage 2 with maxPage
        // 3 loads page 3.
        if (activity.currentPage < activity.maxPage && activity.maxPage > 0) {
            activity.currentPage++;
            activity.loadCommentPage(activity.currentPage);
        } else {
            // The refresh indicator has to be stopped here, because loadCommentPage is not called.
            refreshView.onRefreshComplete();
        }
    }
}
