/*
 * Hides the keyboard when share is tapped. With no share info loaded it only calls
 * requestShareInfoList and starts no share on that click; otherwise it shares from the loaded list
 * and dismisses the dialog.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.ShareUtils;

class CompanySearchShareClickListener implements View.OnClickListener {

    final CompanySearchActivity activity;

    CompanySearchShareClickListener(CompanySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetworkUtils.hideSoftInput(activity.searchEdit);
        if (activity.shareInfoList == null) {
            activity.requestShareInfoList();
        } else {
            // The result listener keeps this object so it can reach the activity when the share
            // reports back.
            ShareUtils.shareFromInfoList(activity.shareService, activity,
                    4, activity.shareInfoList,
                    new CompanySearchShareResultListener(this));
            activity.noChanceDialog.dismiss();
        }
    }
}
