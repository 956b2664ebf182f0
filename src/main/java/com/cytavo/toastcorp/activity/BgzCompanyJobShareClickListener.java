/*
 * Shares a single job via ShareUtils.shareWithDefaults. companyName fills the title template,
 * companyName and positionName fill the description template in that order, and a fixed link,
 * image and code 8 follow.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.ShareUtils;

class BgzCompanyJobShareClickListener implements View.OnClickListener {

    final BgzCompanyJobActivity bgzCompanyJobActivity;

    BgzCompanyJobShareClickListener(BgzCompanyJobActivity activity) {
        bgzCompanyJobActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The description template takes two arguments, so swapping companyName and positionName
        // here would swap them in the shared text.
        ShareUtils.shareWithDefaults(bgzCompanyJobActivity.shareService, bgzCompanyJobActivity, String.format(bgzCompanyJobActivity.getResources().getString(R.string.baogongzi_company_job_title), bgzCompanyJobActivity.companyName), String.format(bgzCompanyJobActivity.getResources().getString(R.string.baogongzi_company_job_desc), bgzCompanyJobActivity.companyName, bgzCompanyJobActivity.positionName), "http://www.salary-share.example/salary", "http://img.share-cdn.example/n/micro_blog/T18xxTBvhv1R4cSCrK_c.png", 8);
    }
}
