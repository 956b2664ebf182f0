/*
 * Finishes a voice recording from the dialog's positive button. Any audioUrl left from an earlier
 * finished encode is uploaded right away.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final VoiceDialogHandler voiceDialogHandler;

    ConfirmClickListener(VoiceDialogHandler voiceDialogHandler) {
        this.voiceDialogHandler = voiceDialogHandler;
    }

    @Override
    public void onClick(View v) {
        if (voiceDialogHandler.owner.audioUrl != null) {
            voiceDialogHandler.owner
                    .uploadAudio(voiceDialogHandler.owner.audioUrl);
        }
        // Set before stopping, so RecordStoppedRunnable uploads the new file once encoding
        // completes.
        voiceDialogHandler.owner.sendAfterRecord = true;
        voiceDialogHandler.owner.stopRecording();
        voiceDialogHandler.owner.voiceDialog.dismiss();
    }
}
