/*
 * Only dismisses the activity's noChanceDialog on click; no search or reload starts here.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class CompanySearchRefreshClickListener implements View.OnClickListener {

    private final CompanySearchActivity activity;

    CompanySearchRefreshClickListener(CompanySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noChanceDialog.dismiss();
    }
}
