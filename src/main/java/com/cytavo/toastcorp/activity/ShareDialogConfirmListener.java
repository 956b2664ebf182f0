/*
 * Confirm button of the recording dialog. It uploads now if extraString already holds a path, and
 * it sets pendingFlag so RecordFinishedTask uploads when encoding finishes. It then stops
 * recording and closes the dialog.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ShareDialogConfirmListener implements View.OnClickListener{

    final TWebViewMessageHandler handler;
    
    ShareDialogConfirmListener(TWebViewMessageHandler handler){
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        if(handler.activity.extraString!=null){
            handler.activity.uploadAudio(handler.activity.extraString);
        }
        handler.activity.pendingFlag = true;
        handler.activity.stopRecording();
        handler.activity.loadingView.dismiss();
    }
}
