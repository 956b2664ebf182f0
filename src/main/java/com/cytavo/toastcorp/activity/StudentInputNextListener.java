/*
 * Moves on from student input to school matching by handing SchoolMatchingActivity to the
 * activity's startTargetActivity.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class StudentInputNextListener implements View.OnClickListener{

    final StudentInputActivity activity;
    
    StudentInputNextListener(StudentInputActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.startTargetActivity(SchoolMatchingActivity.class);
    }
}
