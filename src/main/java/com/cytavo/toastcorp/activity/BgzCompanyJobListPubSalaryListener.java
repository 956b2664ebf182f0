/*
 * Opens the salary publishing screen for the company on the job list, passing its id and name as
 * extras.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class BgzCompanyJobListPubSalaryListener implements View.OnClickListener {

    final BgzCompanyJobListActivity bgzCompanyJobListActivity;

    BgzCompanyJobListPubSalaryListener(BgzCompanyJobListActivity activity) {
        bgzCompanyJobListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(bgzCompanyJobListActivity.context, PubSalaryActivity.class);
        // companyId is put without the "" suffix used elsewhere, so the extra keeps the field's
        // own type rather than String.
        intent.putExtra("company_id_key", bgzCompanyJobListActivity.companyId);
        intent.putExtra("at_company_name_key", bgzCompanyJobListActivity.companyName);
        bgzCompanyJobListActivity.startActivity(intent);
    }
}
