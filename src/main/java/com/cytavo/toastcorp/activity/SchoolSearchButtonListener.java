/*
 * A tap on the search button shows the whole current searchSchools list with false; the row-tap
 * path passes true with a single school.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class SchoolSearchButtonListener implements View.OnClickListener{

    final SchoolMatchingActivity activity;
    
    SchoolSearchButtonListener(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showSearchResults(activity.searchSchools, false);
    }
}
