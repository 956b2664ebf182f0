package com.cytavo.toastcorp.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ZaiBaTopicRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final ZaiBaTopicActivity zaiBaTopicActivity;

    ZaiBaTopicRefreshListener(ZaiBaTopicActivity zaiBaTopicActivity) {
        this.zaiBaTopicActivity = zaiBaTopicActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down starts again from page 1 and reloads the topic head.
        zaiBaTopicActivity.pageNo = 1;
        zaiBaTopicActivity.requestTopicHead();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A page of 20 is loaded, and pageNo advanced, only while a page is left within
        // totalPage; otherwise the refresh ends.
        if (zaiBaTopicActivity.pageNo < zaiBaTopicActivity.totalPage)
            zaiBaTopicActivity.loadFeedPage(++zaiBaTopicActivity.pageNo, 20);
        else
            refreshView.onRefreshComplete();
    }
}
