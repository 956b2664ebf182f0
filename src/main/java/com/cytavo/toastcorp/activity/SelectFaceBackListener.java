/*
 * Finishes SelectFaceActivity when its back control is tapped; no result is set.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class SelectFaceBackListener implements View.OnClickListener{

    final SelectFaceActivity activity;
    
    SelectFaceBackListener(SelectFaceActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
