/*
 * Closes the job position search screen by finishing its activity when the control is clicked.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class JobPositionSearchFinishClickListener implements View.OnClickListener {

    private final JobPositionSearchActivity activity;

    JobPositionSearchFinishClickListener(JobPositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
