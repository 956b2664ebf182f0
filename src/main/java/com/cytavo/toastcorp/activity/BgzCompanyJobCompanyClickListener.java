/*
 * Opens the company page for the company shown on a job screen, passing the activity's companyId
 * as a string extra, and does nothing while that id is null or empty.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class BgzCompanyJobCompanyClickListener implements View.OnClickListener {

    final BgzCompanyJobActivity bgzCompanyJobActivity;

    BgzCompanyJobCompanyClickListener(BgzCompanyJobActivity activity) {
        bgzCompanyJobActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(bgzCompanyJobActivity.companyId)) {
            Intent intent = new Intent(bgzCompanyJobActivity.context, CompanyActivity.class);
            intent.putExtra("company_id_key", bgzCompanyJobActivity.companyId + "");
            // The page is started through the activity's context field, not through the clicked
            // view.
            bgzCompanyJobActivity.context.startActivity(intent);
        }
    }
}
