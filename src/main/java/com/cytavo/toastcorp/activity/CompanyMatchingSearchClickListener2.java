package com.cytavo.toastcorp.activity;

import android.view.View;

class CompanyMatchingSearchClickListener2 implements View.OnClickListener {

    private final CompanyMatchingActivity activity;

    CompanyMatchingSearchClickListener2(CompanyMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does the same as the keyboard search action: the whole result list, with the flag false.
        activity.showSelectResults(activity.searchResults, false);
    }
}
