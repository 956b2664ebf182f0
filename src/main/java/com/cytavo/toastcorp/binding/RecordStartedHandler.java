/*
 * Passes the recorder's start callback on to the fragment by sending message 1 to voiceHandler, so
 * the dialog is shown from that handler's thread and not from the callback's.
 */
package com.cytavo.toastcorp.binding;

import com.cytavo.toastcorp.utils.VoiceRecorder;

/**
 * 录音开始：通知 voiceHandler 弹出录音对话框
 */
class RecordStartedHandler implements VoiceRecorder.RecordStartedListener {
    final FindFragment owner;

    RecordStartedHandler(FindFragment findFragment) {
        owner = findFragment;
    }

    @Override
    public void onRecordStarted() {
        // Called on the recorder's timer thread; the dialog is built on the main thread.
        owner.voiceHandler.sendEmptyMessage(1);
    }
}
