/*
 * Opens the screen for publishing a new post from the company job list; the intent carries no
 * extras, so that screen starts without any company context.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class BgzCompanyJobListPublishListener implements View.OnClickListener {

    final BgzCompanyJobListActivity bgzCompanyJobListActivity;

    BgzCompanyJobListPublishListener(BgzCompanyJobListActivity activity) {
        bgzCompanyJobListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent localIntent = new Intent(bgzCompanyJobListActivity.context,
                PubToastActivity.class);
        bgzCompanyJobListActivity.startActivity(localIntent);
    }
}
