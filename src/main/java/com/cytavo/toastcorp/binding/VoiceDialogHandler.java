/*
 * Builds a fresh voice dialog on every message, whatever its what code. audioUrl and
 * sendAfterRecord are reset first, so no earlier recording is uploaded. The back key and outside
 * taps do not close the dialog; only its confirm and cancel buttons, wired to ConfirmClickListener
 * and CancelRecordClickListener, do.
 */
package com.cytavo.toastcorp.binding;

import android.os.Handler;
import android.os.Message;

import com.cytavo.toastcorp.widget.BottomDialog;

class VoiceDialogHandler extends Handler {
    final FindFragment owner;

    VoiceDialogHandler(FindFragment adapter) {
        owner = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.audioUrl = null;
        owner.sendAfterRecord = false;
        owner.voiceDialog = new BottomDialog(owner.context);
        owner.voiceDialog.setCancelable(false);
        owner.voiceDialog.setCanceledOnTouchOutside(false);
        owner.voiceDialog.setPositiveButton("完成", new ConfirmClickListener(this));
        owner.voiceDialog.setNegativeButton("取消", new CancelRecordClickListener(this));
    }
}
