/*
 * Drives paging for the gossip list: pulling down reloads from page 1, and pulling up loads the
 * next page.
 */
package com.cytavo.toastcorp.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GossipListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    private final GossipListUI activity;

    GossipListRefreshListener(GossipListUI activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // pull down refresh
        activity.pageNumber = 1;
        activity.loadTopics(activity.pageNumber);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pull up load
        if (activity.hasNextPage) {
            activity.pageNumber++;
            activity.loadTopics(activity.pageNumber);
        }
    }

}
