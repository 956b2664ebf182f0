/*
 * Passes one volume level from the recorder to voiceDialog.setVolume. It runs on the UI thread
 * because RecordCallback posts it there.
 */
package com.cytavo.toastcorp.binding;

class RecordProgressRunnable implements Runnable {
    final RecordCallback recordCallback;
    private final int progress;

    RecordProgressRunnable(RecordCallback recordCallback, int progress) {
        this.recordCallback = recordCallback;
        this.progress = progress;
    }

    @Override
    public void run() {
        recordCallback.owner.voiceDialog.setVolume(progress);
    }
}
