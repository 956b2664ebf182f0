/*
 * Closes the company selection screen on a back tap without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class SelectCompanyBackListener implements View.OnClickListener{

    final SelectConpanyActivity activity;
    
    SelectCompanyBackListener(SelectConpanyActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
