/*
 * Runnable that waits for the recorder's PCM-reading thread to finish. It then runs the FLameUtils
 * call on the raw file path and the MP3 file path. Its boolean result goes to the callback's
 * onEncodeFinished when a callback is set.
 */
package com.cytavo.toastcorp.utils;

import com.pocketdigi.utils.FLameUtils;

/**
 * com.cytavo.toastcorp.utils
 *
 * @Description  mp3 编码线程
 */
class Mp3EncodeTask implements Runnable {
    
    final VoiceRecorder recorder;

    Mp3EncodeTask(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // 等读取线程写完录音数据并关闭文件，再编码
        try {
            if (recorder.thread != null) {
                // The join ensures AudioReadTask has flushed and closed the raw file before it is
                // read; an interruption skips the wait.
                recorder.thread.join();
            }
        } catch (InterruptedException e) {
        }
        FLameUtils lameUtils = new FLameUtils(1, 8000, 96);
        boolean encodeResult = lameUtils.a(recorder.pcmFile.getAbsolutePath(), recorder.mp3File.getAbsolutePath());

        if (recorder.callback != null) {
            recorder.callback.onEncodeFinished(encodeResult);
        }
    }

}
