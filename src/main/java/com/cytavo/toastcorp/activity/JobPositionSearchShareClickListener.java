/*
 * Hides the keyboard when share is tapped. With no share info loaded it only calls
 * loadShareInfoList and starts no share on that click; otherwise it shares from the loaded list
 * and dismisses the dialog.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.ShareUtils;

class JobPositionSearchShareClickListener implements View.OnClickListener {

    final JobPositionSearchActivity activity;

    JobPositionSearchShareClickListener(JobPositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetworkUtils.hideSoftInput(activity.searchEdit);
        if (activity.shareInfoList == null) {
            activity.loadShareInfoList();
        } else {
            // The result listener keeps this object so it can reach the activity once the share
            // reports back.
            ShareUtils.shareFromInfoList(activity.shareService, activity,
                    4, activity.shareInfoList,
                    new JobPositionSearchShareResultListener(this));
            activity.dialog.dismiss();
        }
    }
}
