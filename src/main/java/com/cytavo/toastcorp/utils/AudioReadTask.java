/*
 * Background loop that runs while the recorder is in state 1 and its AudioRecord and PCM stream
 * exist. Each pass reads a buffer of 16-bit samples, appends the samples read to the PCM stream as
 * big-endian shorts, and reports a volume figure through the recorder's callback. However the loop
 * ends, the finally block flushes and closes the PCM stream. Mp3EncodeTask joins this thread, so
 * the raw file is complete before it is read.
 */
package com.cytavo.toastcorp.utils;

import java.io.IOException;

/**
 * com.cytavo.toastcorp.utils
 *
 * @Description  读取录音数据写入文件并回调音量
 */
class AudioReadTask implements Runnable {
    
    final AmplitudeTask task;

    AudioReadTask(AmplitudeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            while (task.recorder.audioRecord != null
                    && task.recorder.getState() == 1) {

                if (task.recorder.pcmStream == null) {
                    break;
                }

                int cnt = task.recorder.audioRecord.read(task.recorder.audioBuffer, 0,
                        task.recorder.audioBuffer.length);

                long v = 0;

                for (int i = 0; i < cnt; i++) {
                    task.recorder.pcmStream.writeShort(task.recorder.audioBuffer[i]);
                }
                for (short f : task.recorder.audioBuffer) {
                    v += f * f;
                }
                // Volume is the mean square divided by 10000, then halved by the shift; e.g. a
                // mean square of 1,000,000 gives 100, then 50.
                int dB = (int) (v / (float) cnt) / 10000;
                dB = Math.abs(dB) >> 1;

                task.recorder.callback.onVolume(dB);
            }
        } catch (IOException e) {
            Logger2.error("XBC", e.getLocalizedMessage());
        } finally {
            if (task.recorder.pcmStream != null) {
                try {
                    task.recorder.pcmStream.flush();
                } catch (IOException e) {
                    Logger2.error("XBC", e.getLocalizedMessage());
                } finally {
                    try {
                        task.recorder.pcmStream.close();
                    } catch (IOException e) {
                        Logger2.error("XBC", e.getLocalizedMessage());
                    }
                }
            }
        }
    }

}
