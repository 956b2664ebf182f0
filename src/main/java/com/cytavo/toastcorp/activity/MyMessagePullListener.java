/*
 * Pull-to-refresh listener for the message grid of MyMessageActivity, with page numbers starting
 * at 1.
 */
package com.cytavo.toastcorp.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads page 1 and allows paging again; pulling up loads the page after the last
 * one received.
 */
class MyMessagePullListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

    final MyMessageActivity activity;

    MyMessagePullListener(MyMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Mode is reset to BOTH so that pull-up works again if it had been switched off.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        activity.loadMessages(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // With currentPage 3, a pull-up asks for page 4.
        activity.loadMessages(activity.currentPage + 1);
    }
}
