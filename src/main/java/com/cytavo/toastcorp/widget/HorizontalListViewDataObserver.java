/*
 * Reacts to adapter changes for a HorizontalListView. A data change only sets needsReset under the
 * view's lock and asks for a new layout, while invalidation calls reset() at once before redrawing
 * and laying out again.
 */
package com.cytavo.toastcorp.widget;

import android.database.DataSetObserver;

/**
 * 横向ListView数据观察
 */
class HorizontalListViewDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView view) {

        listView = view;

    }

    @Override

    public void onChanged() {
        synchronized (listView) {

            listView.needsReset = true;

        }

        listView.invalidate();

        listView.requestLayout();

    }

    @Override

    public void onInvalidated() {

        listView.reset();

        listView.invalidate();

        listView.requestLayout();

    }

}
