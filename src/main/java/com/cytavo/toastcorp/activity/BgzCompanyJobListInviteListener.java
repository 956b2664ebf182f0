/*
 * Invites friends from the company job list screen. It hands ShareUtils.shareWithDefaults a title
 * built from the invite_friends template with companyName filled in, a fixed description string, a
 * link, an image and a numeric code.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.ShareUtils;

class BgzCompanyJobListInviteListener implements View.OnClickListener {

    final BgzCompanyJobListActivity bgzCompanyJobListActivity;

    BgzCompanyJobListInviteListener(BgzCompanyJobListActivity activity) {
        bgzCompanyJobListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The last argument, 5, sets this call apart from the other share listeners here, which
        // pass 6, 7 or 8.
        ShareUtils.shareWithDefaults(bgzCompanyJobListActivity.shareService, bgzCompanyJobListActivity, String.format(bgzCompanyJobListActivity.getResources().getString(R.string.invite_friends), bgzCompanyJobListActivity.companyName), bgzCompanyJobListActivity.getResources().getString(R.string.baogongzi_on_toast), "http://www.salary-share.example/salary", "http://img.share-cdn.example/n/micro_blog/T18xxTBvhv1R4cSCrK_c.png", 5);
    }
}
