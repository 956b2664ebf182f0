/*
 * Closes the SMS share screen when its back control is tapped; no result is set.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

// 返回
class SmsShareBackListener implements View.OnClickListener{

    final SmsShareActivity activity;
    
    SmsShareBackListener(SmsShareActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
