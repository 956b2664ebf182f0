/*
 * Opens the gallery for the web view activity on tap, then hides the popup; ShareActionListener
 * does the same with the camera.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ShareSecondActionListener implements View.OnClickListener{

    final TWebViewActivity activity;
    
    ShareSecondActionListener(TWebViewActivity activity){
        this.activity = activity;
    }
 
    @Override
    public void onClick(View v) {
        activity.openGallery();
        activity.hidePopup();
    }
}
