/*
 * Opens PubToastActivity, without extras, when the publish button on the job company list is
 * clicked.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class JobCompanyPublishClickListener implements View.OnClickListener {

    final BgzJobCompanyListActivity activity;

    JobCompanyPublishClickListener(BgzJobCompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PubToastActivity.class);
        activity.startActivity(intent);
    }
}
