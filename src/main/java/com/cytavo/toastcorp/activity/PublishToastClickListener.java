/*
 * Opens PubToastActivity from the job company list when clicked; no extras are passed.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class PublishToastClickListener implements View.OnClickListener {

    final BgzJobCompanyListActivity activity;

    PublishToastClickListener(BgzJobCompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, PubToastActivity.class);
        activity.startActivity(intent);
    }
}
