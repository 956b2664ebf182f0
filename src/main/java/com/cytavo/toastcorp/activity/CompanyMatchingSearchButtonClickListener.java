/*
 * Search button handler for CompanyMatchingActivity. It passes the activity's current
 * searchResults to showSelectResults, so what it shows depends on what the search has already
 * filled in.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class CompanyMatchingSearchButtonClickListener implements View.OnClickListener {

    private final CompanyMatchingActivity activity;

    CompanyMatchingSearchButtonClickListener(CompanyMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does the same as the keyboard search action: the whole result list, with the flag false.
        activity.showSelectResults(activity.searchResults, false);
    }
}
