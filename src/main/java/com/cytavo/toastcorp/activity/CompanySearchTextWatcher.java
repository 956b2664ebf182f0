/*
 * Reacts to each edit of the company search box by either resetting to the search log or starting
 * a new search. It stores the trimmed text in the activity's searchContent field, so
 * whitespace-only input counts as empty.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class CompanySearchTextWatcher implements TextWatcher {

    private final CompanySearchActivity activity;

    CompanySearchTextWatcher(CompanySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.searchContent = s.toString().trim();
        if (TextUtils.isEmpty(activity.searchContent)) {
            // pageState goes back to 1, and companyList is emptied and redrawn. The empty and
            // progress views are hidden before the log loads, so the screen shows no stale
            // results.
            activity.pageState = 1;
            activity.delButton.setVisibility(View.GONE);
            // The previous query's request is cancelled so it does not keep running once the box
            // is cleared.
            if (activity.searchHandler != null) {
                activity.searchHandler.cancel(true);
            }
            activity.companyList.clear();
            activity.searchAdapter.notifyDataSetChanged();
            activity.emptyLayout.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            activity.requestSearchLog(10);
        } else {
            activity.delButton.setVisibility(View.VISIBLE);
            // The earlier request is cancelled before searchCompany starts, so successive
            // keystrokes do not each leave a request running.
            if (activity.searchHandler != null) {
                activity.searchHandler.cancel(true);
            }
            // The progress bar becomes visible here; nothing in this listener hides it again.
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.searchCompany(activity.searchContent);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // nothing
    }

}
