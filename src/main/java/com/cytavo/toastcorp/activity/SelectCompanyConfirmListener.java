/*
 * Ends the company selection screen with RESULT_OK and no data Intent, so the caller learns only
 * that the choice was confirmed.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.view.View;

class SelectCompanyConfirmListener implements View.OnClickListener{

    final SelectConpanyActivity activity;
    
    SelectCompanyConfirmListener(SelectConpanyActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
