/*
 * On any message, resets the recording state to no file path and no pending upload. It then builds
 * a new bottom dialog that back and outside touches cannot cancel, with its two buttons wired to
 * the confirm and cancel listeners.
 */
package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.os.Message;

import com.cytavo.toastcorp.widget.BottomDialog;

class TWebViewMessageHandler extends Handler{

    final TWebViewActivity activity;
    
    TWebViewMessageHandler(TWebViewActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Cleared first so that a path or a pending upload from an earlier recording is not
        // carried into this one.
        activity.extraString = null;
        activity.pendingFlag = false;
        activity.loadingView = new BottomDialog(activity.context);
        activity.loadingView.setCancelable(false);
        activity.loadingView.setCanceledOnTouchOutside(false);
        activity.loadingView.setPositiveButton("完成", new ShareDialogConfirmListener(this));
        activity.loadingView.setNegativeButton("取消", new ShareDialogCancelListener(this));    
    }
}
