package com.iflytek.cloud.record;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.SpeechError;

/**
 * Stand-in for the iFlytek MSC speech SDK's recorder (com.iflytek.cloud.record.PcmRecorder), a
 * microphone device. Nobody is near it here: every interval it hands over that much silent 16-bit
 * mono PCM, on the main thread, for at most 60 seconds of audio or until stopped.
 */
public class PcmRecorder {

    private static final int MAX_RECORD_MS = 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mSampleRate;
    private final int mInterval;
    private PcmRecordListener mListener;
    private boolean mRecording;
    private int mRecordedMs;

    private final Runnable mBuffer = new Runnable() {
        @Override
        public void run() {
            if (!mRecording || mRecordedMs >= MAX_RECORD_MS) {
                return;
            }
            byte[] buffer = new byte[mSampleRate * 2 * mInterval / 1000];
            mRecordedMs += mInterval;
            mListener.onRecordBuffer(buffer, 0, buffer.length);
            mHandler.postDelayed(this, mInterval);
        }
    };

    public PcmRecorder(int sampleRate, int intervalMs) {
        mSampleRate = sampleRate;
        mInterval = intervalMs;
    }

    public void startRecording(PcmRecordListener listener) throws SpeechError {
        mListener = listener;
        mRecording = true;
        mRecordedMs = 0;
        listener.onRecordStarted(true);
        mHandler.postDelayed(mBuffer, mInterval);
    }

    public void stopRecord(boolean release) {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mBuffer);
        if (release) {
            mListener.onRecordReleased();
        }
    }

    public interface PcmRecordListener {

        void onRecordBuffer(byte[] data, int offset, int length);

        void onError(SpeechError error);

        void onRecordStarted(boolean success);

        void onRecordReleased();
    }
}
