/*
 * Closes the student input screen on a back tap; finish is called without setting a result.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class StudentInputBackListener implements View.OnClickListener{

    final StudentInputActivity activity;
    
    StudentInputBackListener(StudentInputActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
