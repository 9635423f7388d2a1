package com.iflytek.cloud;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.util.Deque;

/**
 * Shared flow of the stand-in listening engines (dictation and spoken semantics). A session takes
 * the next utterance a tester queued: a text/result, or an error code. With one queued, the speaker
 * talks and stops by himself: begin, end, then the result or the error, and the session is over.
 * With none queued the microphone hears nobody until the app stops the session, which then ends
 * with "no speech" (10118). Callbacks come on the main thread, in the SDK's order.
 */
abstract class ListeningSession extends SpeechSession {

    private final Deque<Object> mQueue;
    private final ByteArrayOutputStream mWritten = new ByteArrayOutputStream();
    private int mSession;
    private boolean mListening;
    private Object mPending;

    ListeningSession(Deque<Object> queue) {
        mQueue = queue;
    }

    static void queue(Deque<Object> queue, Object said) {
        synchronized (queue) {
            queue.add(said);
        }
    }

    abstract void onEvent(int eventType, Bundle obj);

    abstract void onBegin();

    abstract void onEnd();

    abstract void onResult(String result);

    abstract void onError(SpeechError error);

    int start(String sessionPrefix) {
        cancel();
        mListening = true;
        mWritten.reset();
        final int session = ++mSession;
        synchronized (mQueue) {
            mPending = mQueue.poll();
        }
        final Object said = mPending;
        final String sid = newSessionId(sessionPrefix);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (session == mSession) {
                    Bundle bundle = new Bundle();
                    bundle.putString(SpeechEvent.KEY_EVENT_SESSION_ID, sid);
                    onEvent(SpeechEvent.EVENT_SESSION_ID, bundle);
                    onBegin();
                }
            }
        });
        if (said != null) {
            finishLater(session, said);
        }
        return ErrorCode.SUCCESS;
    }

    void stop() {
        if (mListening && mPending == null) {
            finishLater(mSession, ErrorCode.MSP_ERROR_NO_DATA);
        }
    }

    public void cancel() {
        mSession++;
        mListening = false;
    }

    boolean isListening() {
        return mListening;
    }

    int write(byte[] data, int offset, int length) {
        if (mListening) {
            mWritten.write(data, offset, length);
        }
        return ErrorCode.SUCCESS;
    }

    private void finishLater(final int session, final Object said) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession || !mListening) {
                    return;
                }
                mListening = false;
                saveAudio("-1".equals(getParam(SpeechConstant.AUDIO_SOURCE)) ? mWritten.toByteArray() : silence());
                onEnd();
                if (said instanceof Integer) {
                    onError(new SpeechError((Integer) said));
                } else {
                    onResult((String) said);
                }
            }
        });
    }
}
