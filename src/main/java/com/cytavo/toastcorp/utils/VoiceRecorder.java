/*
 * Voice recorder whose run method starts a recording, either with MediaRecorder into an AAC file
 * or, since the constructor sets useMp3, with AudioRecord capturing 8000 Hz mono 16-bit PCM into a
 * raw temp file. run sets state 1 and schedules AmplitudeTask, which starts an AudioReadTask
 * thread to fill the PCM stream. stopRecording releases the recorder, closes the stream and starts
 * Mp3EncodeTask, which joins that thread and reports through the callback. The helper classes use
 * the package-private fields directly.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

import com.cytavo.toastcorp.app.TCApplication;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

public class VoiceRecorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable {
    
    
    /**
     * Must be set before recording starts, because AmplitudeTask calls it without a null check.
     */
    RecordStartedListener recordStartedListener;

    MediaRecorder mediaRecorder = null;
    MediaPlayer mediaPlayer = null;

    AudioRecord audioRecord;
    short[] audioBuffer;

    Timer timer;
    /**
     * Receives AmplitudeTask messages, with elapsed seconds in what and the level in arg1.
     */
    Handler uiHandler;

    private Handler handler = null;
    /**
     * The AudioReadTask thread started by AmplitudeTask; Mp3EncodeTask joins on it.
     */
    Thread thread = null;

    public interface RecordCallback {
        void onVolume(int i);

        void onEncodeFinished(boolean b);
    }

    /**
     * AudioReadTask calls onVolume without a null check, while Mp3EncodeTask checks for null
     * before onEncodeFinished.
     */
    RecordCallback callback = null;

    public interface RecordStartedListener {
        void onRecordStarted();
    }

    boolean started = false;
    /**
     * Opened in run on pcmFile; written and finally closed by AudioReadTask, and also closed by
     * encodeToMp3.
     */
    DataOutputStream pcmStream = null;

    // 0: 空闲, 1: 录音中
    int state = 0;

    public int getState() {
        return state;
    }

    /**
     * Wall-clock milliseconds when capture began, the base for both AmplitudeTask's elapsed
     * seconds and durationSeconds.
     */
    long startTime = 0;

    /**
     * Truncated whole seconds; e.g. 2,900 ms gives 2.
     */
    int durationSeconds = 0;

    int playProgress = 0;

    /**
     * Created only while null, so later run calls reuse the same output file.
     */
    File mp3File = null;
    File pcmFile = null;

    /**
     * false selects MediaRecorder with AAC, and true selects AudioRecord with a raw file for MP3
     * encoding.
     */
    boolean useMp3 = false;

    public VoiceRecorder(Handler uiHandler, RecordCallback callback) {
        this.uiHandler = uiHandler;
        this.callback = callback;
        useMp3 = true;
    }

    @Override
    public void run() {

        // Any active recording and playback is stopped first, so calling run again restarts
        // cleanly.
        stopRecording();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mp3File == null) {
            try {
                // mkdir creates only the pending level, which is enough because getCacheDir
                // returns an existing directory.
                File pendingDir = new File(TCApplication.getInstance().getCacheDir() + "/pending");
                if (!pendingDir.exists()) {
                    pendingDir.mkdir();
                }

                if (!useMp3) {
                    mp3File = File.createTempFile("recording", ".aac", pendingDir);
                } else {
                    mp3File = File.createTempFile("recording", ".mp3", pendingDir);
                    pcmFile = File.createTempFile("recording_temp", ".raw", pendingDir);
                }

            } catch (IOException e) {
                // If the temp files cannot be created, run returns with state still 0 and no timer
                // started.
                return;
            }
        }

        if (!useMp3) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(16000);// 16kb/s
            mediaRecorder.setAudioSamplingRate(8000);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setOutputFile(mp3File.getAbsolutePath());

            try {
                mediaRecorder.prepare();
            } catch (IOException e) {
                // A prepare or start failure releases the recorder and returns, leaving state 0
                // with no timer.
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                return;
            }

            try {
                mediaRecorder.start();
            } catch (RuntimeException e) {
                AudioManager mgr = (AudioManager) TCApplication.getInstance().getSystemService(
                        Context.AUDIO_SERVICE);
                if (mgr.getMode() == AudioManager.MODE_IN_COMMUNICATION
                        || mgr.getMode() == AudioManager.MODE_IN_CALL) {

                }

                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                return;
            }
        } else {
            int bufferSize = AudioRecord.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            audioBuffer = new short[bufferSize];

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);

            audioRecord.startRecording();

            try {
                pcmStream = new DataOutputStream(new BufferedOutputStream(
                        new FileOutputStream(pcmFile)));
            } catch (IOException e) {
                // If the raw file cannot be opened, the AudioRecord is released and run returns
                // with state 0.
                audioRecord.release();
                audioRecord = null;
                return;
            }
        }

        // These are set only after setup succeeds; state 1 is what keeps AmplitudeTask and
        // AudioReadTask running.
        startTime = System.currentTimeMillis();

        setState(1);

        timer = new Timer();
        // The first tick comes after 50 ms, then one every 200 ms, so that first tick falls in
        // second zero and runs AmplitudeTask's startup block.
        timer.schedule(new AmplitudeTask(this), 50, 200);
    }

    /**
     * @Description 设置状态
     */
    private void setState(int newState) {
        // Equal states are ignored, and nothing is notified of a change.
        if (newState == state)
            return;

        state = newState;
    }

    private void encodeToMp3() {
        // Only the AudioRecord path has raw data to encode, so this does nothing for
        // MediaRecorder.
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;

            try {
                pcmStream.close();
            } catch (IOException e) {
            }

            // This local shadows the thread field, which keeps pointing at the reader thread that
            // Mp3EncodeTask joins.
            Thread thread = new Thread(new Mp3EncodeTask(this));
            thread.start();
        }
    }

    /**
     * @Description 停止录音
     */
    public void stopRecording() {
        // Does nothing when neither recorder exists, so a second call leaves state and
        // durationSeconds unchanged.
        if (mediaRecorder != null || audioRecord != null) {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            }

            encodeToMp3();

            if (timer != null) {
                // Cancelling stops further AmplitudeTask ticks, and setState(0) below makes the
                // reader loop exit.
                timer.cancel();
            }

            durationSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            setState(0);
        }
    }

    /**
     * @Description 获取录音文件路径            
     */
    public String getFilePath() {
        // Throws NullPointerException if no run call has created mp3File yet.
        return mp3File.getAbsolutePath();
    }

    public void setRecordStartedListener(RecordStartedListener recordStartedListener) {
        this.recordStartedListener = recordStartedListener;
    }

    private PlayCompletionListener playCompletionListener;

    public interface PlayCompletionListener {
        void onPlayCompleted();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets state and playProgress after playback; playCompletionListener is called without a
        // null check.
        setState(0);
        playCompletionListener.onPlayCompleted();
        playProgress = 0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, which leads it to call
        // onCompletion.
        return false;
    }

}
