/*
 * Shares a job's company list via ShareUtils.shareWithDefaults, filling positionName into both the
 * title and description templates and passing a fixed link, image and code 7.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.ShareUtils;

class BgzJobCompanyListShareListener implements View.OnClickListener {

    final BgzJobCompanyListActivity bgzJobCompanyListActivity;

    BgzJobCompanyListShareListener(BgzJobCompanyListActivity activity) {
        bgzJobCompanyListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the company-side share listeners, only positionName is substituted here; no
        // company name is read from the activity.
        ShareUtils.shareWithDefaults(bgzJobCompanyListActivity.shareService, bgzJobCompanyListActivity, String.format(bgzJobCompanyListActivity.getResources().getString(R.string.baogongzi_job_company_list_title), bgzJobCompanyListActivity.positionName), String.format(bgzJobCompanyListActivity.getResources().getString(R.string.baogongzi_job_company_list_desc), bgzJobCompanyListActivity.positionName), "http://www.salary-share.example/salary", "http://img.share-cdn.example/n/micro_blog/T18xxTBvhv1R4cSCrK_c.png", 7);
    }
}
