/*
 * Calls refreshSimulcastDetail when the list is pulled down; a pull-up does nothing.
 */
package com.cytavo.toastcorp.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LianDongRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    private final LianDongActivity activity;

    LianDongRefreshListener(LianDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.refreshSimulcastDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // nothing
    }
}
