/*
 * Closes the service terms screen when tapped; finish is the only action, and no result is set.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

// 返回
class ServiceTermsBackListener implements View.OnClickListener{

    final ServiceTermsUI activity;
    
    ServiceTermsBackListener(ServiceTermsUI activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
