/*
 * Closes the school matching screen when the back control is tapped, without setting a result.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class SchoolMatchingBackListener implements View.OnClickListener{

    final SchoolMatchingActivity activity;
    
    SchoolMatchingBackListener(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
