package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared part of the stand-in engines of this package: their parameters, the main-thread
 * callbacks (the real SDK calls back on the main thread) and the audio file a session saves.
 */
abstract class SpeechSession {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static int sSessionCount;

    private final Map<String, String> mParams = new HashMap<>();

    /** Sets a parameter; {@link SpeechConstant#PARAMS} with null clears them all. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    String getParam(String key) {
        return mParams.get(key);
    }

    /** The engine is ready at once; the SDK tells the listener so on the main thread. */
    static void reportInit(final InitListener listener) {
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    static synchronized String newSessionId(String prefix) {
        return prefix + (++sSessionCount);
    }

    /**
     * Saves what the microphone took during a session where {@link SpeechConstant#ASR_AUDIO_PATH}
     * points: a WAV file ("wav" format) or the bare 16-bit mono PCM.
     */
    void saveAudio(byte[] pcm) {
        String path = getParam(SpeechConstant.ASR_AUDIO_PATH);
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if ("wav".equalsIgnoreCase(getParam(SpeechConstant.AUDIO_FORMAT))) {
                out.write(wavHeader(pcm.length, sampleRate()));
            }
            out.write(pcm);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    int sampleRate() {
        try {
            return Integer.parseInt(getParam(SpeechConstant.SAMPLE_RATE));
        } catch (NumberFormatException e) {
            return 16000;
        }
    }

    /** One second of silence: what the microphone takes when nobody is near it. */
    byte[] silence() {
        return new byte[sampleRate() * 2];
    }

    private static byte[] wavHeader(int dataLength, int sampleRate) {
        int byteRate = sampleRate * 2;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, 36 + dataLength);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        putAscii(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
