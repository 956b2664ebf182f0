/*
 * Opens the post publishing screen from a job's detail screen with an intent that carries no
 * extras, started through the detail activity itself.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class BgzCompanyJobPublishClickListener implements View.OnClickListener {

    final BgzCompanyJobActivity bgzCompanyJobActivity;

    BgzCompanyJobPublishClickListener(BgzCompanyJobActivity activity) {
        bgzCompanyJobActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent localIntent = new Intent(bgzCompanyJobActivity.context,
                PubToastActivity.class);
        bgzCompanyJobActivity.startActivity(localIntent);
    }

}
