/*
 * When the recorder reports that recording has begun, sends an empty message with what set to 1 to
 * the activity's recordHandler.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.utils.VoiceRecorder;

class AudioTickListener implements VoiceRecorder.RecordStartedListener{

    final TWebViewActivity activity;
    
    AudioTickListener(TWebViewActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onRecordStarted() {
        activity.recordHandler.sendEmptyMessage(1);
    }
}
