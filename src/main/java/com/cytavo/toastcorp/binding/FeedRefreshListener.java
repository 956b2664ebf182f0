/*
 * Handles the list's pull gestures for ToastIndexFragment by writing straight into its
 * package-level fields. A pull-down restarts paging at page 1, and a pull-up asks for the next
 * page keyed by the last post's date.
 */
package com.cytavo.toastcorp.binding;

import com.cytavo.toastcorp.xlistview.XListView;

class FeedRefreshListener implements XListView.PullRefreshListener {



    final ToastIndexFragment fragment;



    FeedRefreshListener(ToastIndexFragment fragment) {

        this.fragment=fragment;

    }



    @Override

    public void onRefresh() {



        // Repeats the first-run state check from the fragment's onCreate on every refresh.
        fragment.feedStateHelper.load(fragment.context);

        if (!fragment.feedStateHelper.isShowed()) {

            fragment.feedStateHelper.save(fragment.context, fragment.feedStateHelper.getShowJiValue(),

                    true);

        }



        fragment.isRefreshing = true;

        fragment.pageNO = 1;

        fragment.loadFeed(fragment.pageNO, "");



    }



    @Override

    public void onLoadMore() {



        fragment.listView.setPullLoadEnable(true);

        // With no posts there is no date to page from, so load-more is turned off instead.
        if (fragment.posts.size() > 0) {



            int size = fragment.posts.size();

            fragment.lastPostDate = String.valueOf(fragment.posts.get(size - 1).getCreateDate());

            // pageNO is raised before the request because the fragment's response handler reads it
            // and appends when it is above 1; from page 1 this asks for page 2.
            fragment.pageNO++;

            fragment.loadFeed(fragment.pageNO, fragment.lastPostDate);

        } else {

            fragment.listView.setPullLoadEnable(false);

        }



    }



}
