/*
 * Back button handler that finishes the company job activity, closing that screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class BgzBackClickListener implements View.OnClickListener {

    final BgzCompanyJobActivity activity;

    BgzBackClickListener(BgzCompanyJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
