/*
 * Delayed task posted by IndexFeedAdapter.showAfterDelay; when the handler runs it, it makes a
 * guide header view visible and skips a null view.
 */
package com.cytavo.toastcorp.adapter;

import android.view.View;

class ShowViewRunnable implements Runnable {

    final IndexFeedAdapter adapter;

    private final View view;
    
    ShowViewRunnable(IndexFeedAdapter indexfeedadapter, View view ) {
        adapter = indexfeedadapter;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
