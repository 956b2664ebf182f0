package com.cytavo.toastcorp.activity;

import android.view.View;

class SchoolMatchingSearchListener implements View.OnClickListener{

    final SchoolMatchingActivity activity;
    
    SchoolMatchingSearchListener(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Switches back to the search view, with no checks here.
        activity.resetSearchView();
    }
}
