/*
 * Cancel button of the recording dialog. It clears pendingFlag, so a later encode result is stored
 * in extraString but not uploaded, then stops recording and closes the dialog.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener{

    final TWebViewMessageHandler handler;
    
    ShareDialogCancelListener(TWebViewMessageHandler handler){
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        handler.activity.pendingFlag = false;
        handler.activity.stopRecording();
        handler.activity.loadingView.dismiss();
    }
}
