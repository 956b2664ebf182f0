/*
 * Opens SalaryGetSearchChanceActivity and finishes the company list, so Back does not return to
 * it.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class SearchChanceClickListener implements View.OnClickListener {

    final BgzJobCompanyListActivity activity;

    SearchChanceClickListener(BgzJobCompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SalaryGetSearchChanceActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
