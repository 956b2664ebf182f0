/*
 * Empties the company search field when the clear button is tapped, and does nothing else.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class SchoolSearchClearListener implements View.OnClickListener{

    final SchoolMatchingActivity activity;
    
    SchoolSearchClearListener(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.companyEdit.setText("");
    }
}
