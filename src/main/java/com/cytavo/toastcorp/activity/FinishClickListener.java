/*
 * Click handler that finishes the post detail activity, closing that screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ToastDetailUI activity;

    FinishClickListener(ToastDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
