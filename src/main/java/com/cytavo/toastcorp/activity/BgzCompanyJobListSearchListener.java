/*
 * Leaves the company job list for the search screen, finishing this activity right after starting
 * the new one so Back does not return to the list.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class BgzCompanyJobListSearchListener implements View.OnClickListener {

    final BgzCompanyJobListActivity bgzCompanyJobListActivity;

    BgzCompanyJobListSearchListener(BgzCompanyJobListActivity activity) {
        bgzCompanyJobListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(bgzCompanyJobListActivity, SalaryGetSearchChanceActivity.class);
        bgzCompanyJobListActivity.startActivity(intent);
        bgzCompanyJobListActivity.finish();
    }
}
