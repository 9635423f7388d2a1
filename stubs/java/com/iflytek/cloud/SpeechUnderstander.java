package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the iFlytek MSC speech SDK's spoken semantics (com.iflytek.cloud.SpeechUnderstander),
 * a cloud service with the phone's microphone. Each session answers with the semantic result a
 * tester gives, as the service's JSON (e.g. {"rc":0,"text":"...","service":"...","operation":"...",
 * "semantic":{"slots":{...}}}). The session audio is saved as for {@link SpeechRecognizer}; see
 * {@link ListeningSession} for the flow.
 * Test entry points: {@link #setNextResult(String)} queues the next semantic result,
 * {@link #setNextError(int)} makes the next session fail with that SDK error code.
 */
public class SpeechUnderstander extends ListeningSession {

    private static final Deque<Object> NEXT = new ArrayDeque<>();

    private SpeechUnderstanderListener mListener;

    private SpeechUnderstander() {
        super(NEXT);
    }

    /** Test entry: the semantic result JSON of the next spoken session. */
    public static void setNextResult(String semanticJson) {
        queue(NEXT, semanticJson);
    }

    /** Test entry: the next spoken session fails with this error code. */
    public static void setNextError(int errorCode) {
        queue(NEXT, errorCode);
    }

    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        reportInit(listener);
        return new SpeechUnderstander();
    }

    public int startUnderstanding(SpeechUnderstanderListener listener) {
        mListener = listener;
        return start("sud");
    }

    public void stopUnderstanding() {
        stop();
    }

    public boolean isUnderstanding() {
        return isListening();
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    @Override
    void onEvent(int eventType, Bundle obj) {
        mListener.onEvent(eventType, 0, 0, obj);
    }

    @Override
    void onBegin() {
        mListener.onBeginOfSpeech();
    }

    @Override
    void onEnd() {
        mListener.onEndOfSpeech();
    }

    @Override
    void onResult(String semanticJson) {
        mListener.onResult(new UnderstanderResult(semanticJson));
    }

    @Override
    void onError(SpeechError error) {
        mListener.onError(error);
    }
}
