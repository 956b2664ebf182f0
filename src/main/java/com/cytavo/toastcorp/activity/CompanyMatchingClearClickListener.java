/*
 * Empties the company-matching search box on click; setText fires any text watchers attached to
 * the box.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class CompanyMatchingClearClickListener implements View.OnClickListener {

    private final CompanyMatchingActivity activity;

    CompanyMatchingClearClickListener(CompanyMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
