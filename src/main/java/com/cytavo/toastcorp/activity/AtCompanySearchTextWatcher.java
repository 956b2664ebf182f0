/*
 * Reacts to each edit of the at-company search box by either restoring the idle view or starting a
 * new company search. It writes the trimmed query into the activity's shared searchContent field,
 * which both branches then read.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class AtCompanySearchTextWatcher implements TextWatcher {

    private final AtCompanySearchActivity activity;

    AtCompanySearchTextWatcher(AtCompanySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes whitespace-only input such as "  " empty, so it is handled the same as a
        // cleared box.
        activity.searchContent = s.toString().trim();
        if (TextUtils.isEmpty(activity.searchContent)) {
            activity.clearButton.setVisibility(View.GONE);
            // The earlier query's request is cancelled before the search log loads, so it does not
            // keep running after the box is cleared.
            if (activity.searchHandler != null) {
                activity.searchHandler.cancel(true);
            }
            // load search log
            activity.loadSearchLog(10);
            activity.clearResults();
            activity.refreshAdapters();
        } else {
            // Old results are cleared and the other lists are hidden so that only the search list
            // shows. The previous request is cancelled, so the search below is the only one
            // started for this text.
            activity.clearResults();
            activity.refreshAdapters();
            activity.hideLists();
            activity.searchListView.setVisibility(View.VISIBLE);
            activity.clearButton.setVisibility(View.VISIBLE);
            if (activity.searchHandler != null) {
                activity.searchHandler.cancel(true);
            }
            activity.searchCompany(activity.searchContent);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // nothing
    }

}
