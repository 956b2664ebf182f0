/*
 * Reacts to each edit of the job position search box by either resetting to the search log or
 * starting a new search. It stores the trimmed text in the activity's emptyText field, so
 * whitespace-only input counts as empty.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class JobPositionSearchTextWatcher implements TextWatcher {

    private final JobPositionSearchActivity activity;

    JobPositionSearchTextWatcher(JobPositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.emptyText = s.toString().trim();
        if (TextUtils.isEmpty(activity.emptyText)) {
            // searchState goes back to 1, and positions is emptied and redrawn. The empty and
            // progress views are hidden before the log loads, so the screen shows no stale
            // results.
            activity.searchState = 1;
            activity.deleteButton.setVisibility(View.GONE);
            // The previous query's request is cancelled so it does not keep running once the box
            // is cleared.
            if (activity.requestHandler != null) {
                activity.requestHandler.cancel(true);
            }
            activity.positions.clear();
            activity.adapter.notifyDataSetChanged();
            activity.emptyView.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            activity.loadSearchLog();
        } else {
            activity.deleteButton.setVisibility(View.VISIBLE);
            // The earlier request is cancelled before searchPositions starts, so successive
            // keystrokes do not each leave a request running.
            if (activity.requestHandler != null) {
                activity.requestHandler.cancel(true);
            }
            // The progress bar becomes visible here; nothing in this listener hides it again.
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.searchPositions(activity.emptyText);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // nothing
    }

}
