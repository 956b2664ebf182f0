// Replacement for the FLameUtils MP3 library: encodes a raw 16-bit big-endian PCM file (as the
// app's recorder writes it) to MP3 with jump3r's LameEncoder.
package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

public class FLameUtils {

    private final int numChannels;
    private final int sampleRate;
    private final int bitRate;

    public FLameUtils(int numChannels, int sampleRate, int bitRate) {
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
    }

    /** Encodes the raw PCM file to an MP3 file; false if anything fails. */
    public boolean a(String pcmPath, String mp3Path) {
        LameEncoder encoder = null;
        OutputStream out = null;
        try {
            byte[] pcm = readAll(pcmPath);
            AudioFormat format = new AudioFormat(sampleRate, 16, numChannels, true, true);
            encoder = new LameEncoder(format, bitRate,
                    numChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_AUTO,
                    LameEncoder.QUALITY_MIDDLE, false);
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int chunk = encoder.getPCMBufferSize();
            out = new FileOutputStream(mp3Path);
            for (int pos = 0; pos < pcm.length; pos += chunk) {
                int written = encoder.encodeBuffer(pcm, pos, Math.min(chunk, pcm.length - pos), mp3);
                out.write(mp3, 0, written);
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            out.close();
            out = null;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (encoder != null) {
                encoder.close();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static byte[] readAll(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
