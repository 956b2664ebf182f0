/*
 * Opens the company page from the company job list screen, passing the list activity's companyId
 * as a string extra.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class BgzCompanyJobListCompanyListener implements View.OnClickListener {

    final BgzCompanyJobListActivity bgzCompanyJobListActivity;

    BgzCompanyJobListCompanyListener(BgzCompanyJobListActivity activity) {
        bgzCompanyJobListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // A companyId of 0 is treated as unset, so the click is ignored; any other value, negative
        // included, opens the page.
        if (bgzCompanyJobListActivity.companyId != 0) {
            Intent intent = new Intent(bgzCompanyJobListActivity.context, CompanyActivity.class);
            intent.putExtra("company_id_key", bgzCompanyJobListActivity.companyId + "");
            bgzCompanyJobListActivity.context.startActivity(intent);
        }
    }
}
