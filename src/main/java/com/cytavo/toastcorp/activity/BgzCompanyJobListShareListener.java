/*
 * Shares the company job list via ShareUtils.shareWithDefaults, filling companyName into both the
 * title and description templates from resources and passing a fixed link, image and code 6.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.ShareUtils;

class BgzCompanyJobListShareListener implements View.OnClickListener {

    final BgzCompanyJobListActivity bgzCompanyJobListActivity;

    BgzCompanyJobListShareListener(BgzCompanyJobListActivity activity) {
        bgzCompanyJobListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both templates are read from resources on each click, so they follow the current
        // configuration.
        ShareUtils.shareWithDefaults(bgzCompanyJobListActivity.shareService, bgzCompanyJobListActivity, String.format(bgzCompanyJobListActivity.getResources().getString(R.string.baogongzi_company_job_list_title), bgzCompanyJobListActivity.companyName), String.format(bgzCompanyJobListActivity.getResources().getString(R.string.baogongzi_company_job_list_desc), bgzCompanyJobListActivity.companyName), "http://www.salary-share.example/salary", "http://img.share-cdn.example/n/micro_blog/T18xxTBvhv1R4cSCrK_c.png", 6);
    }
}
