/*
 * Lets the keyboard's search action show the current searchSchools results, just as the search
 * button does.
 */
package com.cytavo.toastcorp.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SchoolSearchEditorActionListener implements TextView.OnEditorActionListener{

    final SchoolMatchingActivity activity;
    
    SchoolSearchEditorActionListener(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_SEARCH is consumed. Returning false for any other action leaves that
        // action to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.showSearchResults(activity.searchSchools, false);
            handled = true;
        }
        return handled;
    }
}
