/*
 * Pull listener for the detail list: pull-down reloads the whole post, and pull-up loads the next
 * comment page while one remains.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.xlistview.XListView;

class ToastDetailListListener implements XListView.PullRefreshListener {

    final ToastDetailUI activity;

    ToastDetailListListener(ToastDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestPostDetail();
    }

    @Override
    public void onLoadMore() {
        // Load-more is turned on first and off again when no page remains, so the footer goes away
        // after the last page. For example, currentPage 3 with maxPage 3 disables it.
        activity.listView.setPullLoadEnable(true);
        if (activity.currentPage < activity.maxPage && activity.maxPage > 0) {
            activity.currentPage++;
            activity.loadCommentPage(activity.currentPage);
        } else {
            activity.listView.setPullLoadEnable(false);
        }
    }
}
