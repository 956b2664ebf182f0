/*
 * Timer task that VoiceRecorder schedules while recording. Each tick cancels itself once the
 * recorder is idle or has neither recorder object. Otherwise it sends the UI handler a Message
 * with the elapsed whole seconds in what and a level in arg1. That level is 0 to 15 on the
 * MediaRecorder path and always 0 on the AudioRecord path. On the first tick within second zero it
 * starts the AudioReadTask thread when AudioRecord is in use and fires the started listener.
 */
package com.cytavo.toastcorp.utils;

import android.os.Message;

import java.util.TimerTask;

class AmplitudeTask extends TimerTask {
    
    final VoiceRecorder recorder;

    AmplitudeTask(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        if (recorder.getState() == 0)  {
            cancel();
            return;
        }

        if (recorder.mediaRecorder == null && recorder.audioRecord == null) {
            cancel();
            return;
        }

        Long time = System.currentTimeMillis();

        int amp = 0;
        if (recorder.mediaRecorder != null && recorder.getState() == 1) {
            amp = recorder.mediaRecorder.getMaxAmplitude();

            // Multiplying before dividing maps the 16-bit amplitude onto 0 to 15 without integer
            // division zeroing small values; e.g. 16384 gives 15 * 16384 / 32768 = 7.
            amp = 15 * amp / 32768;
        } else if (recorder.audioRecord == null || recorder.getState() != 1) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = (int) ((time.longValue() - recorder.startTime) / 1000);
        msg.arg1 = amp;

        // The started flag makes this block run at most once; it fires only if a tick lands inside
        // the first second after startTime.
        if (msg.what == 0 && !recorder.started) {
            recorder.started = true;

            if (recorder.audioRecord != null && recorder.getState() == 1) {
                recorder.thread = new Thread(new AudioReadTask(this));
                recorder.thread.start();
            }

            recorder.recordStartedListener.onRecordStarted();
        }
        recorder.uiHandler.sendMessage(msg);
    }
}
