/*
 * Passes one volume reading from the recorder to the loading view on the UI thread;
 * AudioRecordCallback.onVolume posts one of these for each reading.
 */
package com.cytavo.toastcorp.activity;

class RecordProgressTask implements Runnable{

    final AudioRecordCallback callback;
    private final int progress;
    
    RecordProgressTask(AudioRecordCallback callback, int progress){
        this.callback = callback;
        this.progress = progress;
    }
    
    @Override
    public void run() {
        callback.activity.loadingView.setVolume(progress);          
    }
}
