/*
 * Handles pull-to-refresh and load-more for the private letter list, keeping track of paging
 * through the activity's page, currentPage and maxPage fields.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.xlistview.XListView;

class PrivateLetterRefreshLoadListener implements XListView.PullRefreshListener {

    final PrivateLetterListActivity activity;

    PrivateLetterRefreshLoadListener(PrivateLetterListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A refresh is skipped while loading is set, so pulling during a request does not start a
        // second one.
        if (!activity.loading) {
            // 重置页码,重新加载
            activity.page = 1;
            activity.currentPage = 1;
            activity.loadLetters(activity.page);
        }
    }

    @Override
    public void onLoadMore() {
        // The next page loads only while currentPage is below maxPage and some letters exist. For
        // example, at page 2 of 3 it loads page 3; at page 3 of 3 it turns load-more off.
        if (activity.maxPage > activity.currentPage
                && activity.letterList.size() > 0) {
            activity.page = activity.page + 1;
            activity.currentPage = activity.page;
            activity.loadLetters(activity.currentPage);
        } else {
            activity.listView.setPullLoadEnable(false);
        }
    }
}
