/*
 * Opens the camera for the web view activity on tap, then hides the popup.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ShareActionListener implements View.OnClickListener{

    final TWebViewActivity activity;
    
    ShareActionListener(TWebViewActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.openCamera();
        activity.hidePopup();
    }
}
