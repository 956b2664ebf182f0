/*
 * Cancels a voice recording from the dialog's negative button. Clearing sendAfterRecord before
 * stopping means RecordStoppedRunnable only stores the encoded file's path and does not upload it,
 * and then the dialog closes.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

class CancelRecordClickListener implements View.OnClickListener {
    final VoiceDialogHandler handler;

    CancelRecordClickListener(VoiceDialogHandler voiceDialogHandler) {
        this.handler = voiceDialogHandler;
    }

    @Override
    public void onClick(View v) {
        handler.owner.sendAfterRecord = false;
        handler.owner.stopRecording();
        handler.owner.voiceDialog.dismiss();
    }
}
