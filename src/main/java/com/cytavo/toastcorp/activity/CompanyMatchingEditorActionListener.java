/*
 * Treats the keyboard's search action as a request to show every current search result in the
 * selection view, passing false where a single tapped row passes true.
 */
package com.cytavo.toastcorp.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CompanyMatchingEditorActionListener implements TextView.OnEditorActionListener {

    private final CompanyMatchingActivity activity;

    CompanyMatchingEditorActionListener(CompanyMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed; returning false for other actions leaves them to the
        // editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.showSelectResults(activity.searchResults, false);
            handled = true;
        }
        return handled;
    }

}
