/*
 * Closes the company job list screen when the bound view is clicked, by finishing the activity
 * that owns this listener; no result is set.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class BgzCompanyJobListCloseListener implements View.OnClickListener {

    final BgzCompanyJobListActivity bgzCompanyJobListActivity;

    BgzCompanyJobListCloseListener(BgzCompanyJobListActivity activity) {
        bgzCompanyJobListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        bgzCompanyJobListActivity.finish();
    }
}
