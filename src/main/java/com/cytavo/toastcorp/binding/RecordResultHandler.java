/*
 * Updates the voice dialog each time the recorder reports the elapsed seconds in msg.what, formats
 * the count with the owner's timeFormat, and stops recording once a positive recordDuration is
 * reached.
 */
package com.cytavo.toastcorp.binding;

import android.os.Handler;
import android.os.Message;

import com.cytavo.toastcorp.R;

import java.util.Date;

/**
 * 录音计时：VoiceRecorder 每次发来的 msg.what 为已录制的秒数
 */
class RecordResultHandler extends Handler {
    final FindFragment owner;

    RecordResultHandler(FindFragment findFragment) {
        owner = findFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int seconds = msg.what;
        // The L suffix keeps the multiplication in long arithmetic, e.g. 65 seconds becomes 65000
        // ms before it is wrapped in a Date.
        owner.voiceDialog.setStatusText(owner.timeFormat.format(new Date(seconds * 1000L)),
                owner.getResources().getColor(R.color.audio_time));
        // 录音时长大于0时为最大时长，到达后显示超时并停止录音
        if (owner.recordDuration > 0 && seconds >= owner.recordDuration) {
            owner.voiceDialog.setStatusText(owner.getResources().getString(R.string.friends_audio_overtime),
                    owner.getResources().getColor(R.color.audio_overtime));
            // The overtime text is set before stopping, so it replaces the time that was just
            // shown.
            owner.stopRecording();
        }
    }
}
