/*
 * Calls requestLayout on a HorizontalListView when run, so the request can be posted for later.
 */
package com.cytavo.toastcorp.widget;

/**
 * 横向ListView 重新布局
 */
class HorizontalListViewLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListViewLayoutRunnable(HorizontalListView view) {
        listView = view;
    }

    public void run() {
        listView.requestLayout();
    }
}
