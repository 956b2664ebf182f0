/*
 * Runs on the UI thread when encoding ends. It stores the audio file path in extraString, or null
 * on failure, and uploads it at once if the dialog was already confirmed.
 */
package com.cytavo.toastcorp.activity;

class RecordFinishedTask implements Runnable{

    final AudioRecordCallback callback;
    private final boolean isSuccess;
    
    RecordFinishedTask(AudioRecordCallback callback, boolean isSuccess){
        this.callback = callback;
        this.isSuccess = isSuccess;
    }
    
    @Override
    public void run() {
        if(isSuccess){
            callback.activity.extraString = callback.activity.audioRecorder.getFilePath();
        }else{
            callback.activity.extraString = null;
        }
        // pendingFlag is true after the confirm button has been pressed; the upload then happens
        // here, and receives null when encoding failed.
        if(callback.activity.pendingFlag){
            callback.activity.uploadAudio(callback.activity.extraString);
        }
    }
}
