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
        FLameUtils lameUtils = new FLameUtils(1, 8000, 96);
        boolean encodeResult = lameUtils.a(recorder.pcmFile.getAbsolutePath(), recorder.mp3File.getAbsolutePath());

        if (recorder.callback != null) {
            recorder.callback.onEncodeFinished(encodeResult);
        }
    }

}
