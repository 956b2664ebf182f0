package com.cytavo.toastcorp.activity;

import android.view.View;

class SchoolMatchingSearchListener implements View.OnClickListener{

    final SchoolMatchingActivity activity;
    
    SchoolMatchingSearchListener(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Hands the search off to the activity, with no checks here.
        activity.startSearch();
    }
}
