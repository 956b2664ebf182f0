/*
 * Only dismisses the activity's dialog on click; no search or refresh starts here.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class JobPositionSearchRefreshClickListener implements View.OnClickListener {

    private final JobPositionSearchActivity activity;

    JobPositionSearchRefreshClickListener(JobPositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
