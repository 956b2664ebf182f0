/*
 * Relays the recorder's callbacks to the owning TWebViewActivity's UI thread: the end of encoding
 * goes to RecordFinishedTask, and each volume reading goes to RecordProgressTask.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.utils.VoiceRecorder;

class AudioRecordCallback implements VoiceRecorder.RecordCallback{

    final TWebViewActivity activity;
    
    AudioRecordCallback(TWebViewActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onEncodeFinished(boolean isSuccess) {
        activity.enabledFlag = true;
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        activity.activity.runOnUiThread(new RecordFinishedTask(this, isSuccess));
    }

    @Override
    public void onVolume(int progress) {
        activity.activity.runOnUiThread(new RecordProgressTask(this, progress));          
    }
}
