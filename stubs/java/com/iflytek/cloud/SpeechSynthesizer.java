package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek MSC speech SDK's speech synthesis (com.iflytek.cloud.SpeechSynthesizer),
 * a cloud service with the phone's speaker. Speaking a text takes no time here: begin, buffered,
 * spoken, completed, on the main thread. A pause before the end holds the completion until resume;
 * stop ends the speech without completion.
 */
public class SpeechSynthesizer extends SpeechSession {

    private SynthesizerListener mListener;
    private String mText;
    private boolean mSpeaking;
    private boolean mPaused;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            if (mSpeaking && !mPaused) {
                int length = mText.length();
                mListener.onSpeakProgress(100, 0, length);
                mSpeaking = false;
                mListener.onCompleted(null);
            }
        }
    };

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        reportInit(listener);
        return new SpeechSynthesizer();
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        mText = text;
        mListener = listener;
        mSpeaking = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeaking) {
                    mListener.onSpeakBegin();
                    mListener.onBufferProgress(100, 0, mText.length(), null);
                }
            }
        });
        MAIN.post(mComplete);
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        if (mSpeaking && !mPaused) {
            mPaused = true;
            MAIN.removeCallbacks(mComplete);
            mListener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (mSpeaking && mPaused) {
            mPaused = false;
            mListener.onSpeakResumed();
            MAIN.post(mComplete);
        }
    }

    public void stopSpeaking() {
        mSpeaking = false;
        mPaused = false;
        MAIN.removeCallbacks(mComplete);
    }
}
