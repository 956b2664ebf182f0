/*
 * Click handler holding MyMessageActivity that only opens its ignore-all confirmation; no request
 * is made here.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * Title right button (忽略全部); it asks whether to ignore all messages.
 */
class MyMessageRefreshListener implements View.OnClickListener {

    final MyMessageActivity activity;

    MyMessageRefreshListener(MyMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showIgnoreAllDialog();
    }
}
