/*
 * Refresh button handler for MyToastActivity; each tap asks the activity to notify its currently
 * shown fragment, and the activity decides what that means.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class MyToastRefreshClickListener implements View.OnClickListener {

    final MyToastActivity activity;

    MyToastRefreshClickListener(MyToastActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.notifyCurrentFragment();
    }
}
