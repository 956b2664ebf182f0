/*
 * Runs on the UI thread once encoding ends. audioUrl becomes the recorder's file path on success,
 * or null on failure. If the confirm button set sendAfterRecord, that value is uploaded straight
 * away; after a cancel the path is only stored.
 */
package com.cytavo.toastcorp.binding;

class RecordStoppedRunnable implements Runnable {
    final RecordCallback recordCallback;
    private final boolean success;

    RecordStoppedRunnable(RecordCallback recordCallback, boolean success) {
        this.recordCallback = recordCallback;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            recordCallback.owner.audioUrl = recordCallback.owner.recorder
                    .getFilePath();
        } else {
            recordCallback.owner.audioUrl = null;
        }
        if (recordCallback.owner.sendAfterRecord) {
            recordCallback.owner
                    .uploadAudio(recordCallback.owner.audioUrl);
        }
    }
}
