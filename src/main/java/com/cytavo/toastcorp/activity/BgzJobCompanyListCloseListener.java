/*
 * Closes the job's company list screen by finishing its activity when the bound view is clicked;
 * nothing is passed back.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class BgzJobCompanyListCloseListener implements View.OnClickListener {

    final BgzJobCompanyListActivity bgzJobCompanyListActivity;

    BgzJobCompanyListCloseListener(BgzJobCompanyListActivity activity) {
        bgzJobCompanyListActivity = activity;
    }

    @Override
    public void onClick(View view) {
        bgzJobCompanyListActivity.finish();
    }
}
