package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek MSC speech SDK's dictation (com.iflytek.cloud.SpeechRecognizer), a cloud
 * service with the phone's microphone. It hears what a tester says and answers in the SDK's JSON
 * result format, one final result per utterance:
 * {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"the text"}]}]}.
 * With "asr_ptt" = "0" the punctuation is left out, as the service does. The audio of a session
 * (what the app wrote with audio source -1, else one second of the quiet microphone) is saved
 * where "asr_audio_path" says. See {@link ListeningSession} for the flow.
 * Test entry points: {@link #setNextResult(String)} queues what the next session hears,
 * {@link #setNextError(int)} makes the next session fail with that SDK error code.
 */
public class SpeechRecognizer extends ListeningSession {

    private static final Deque<Object> NEXT = new ArrayDeque<>();

    private RecognizerListener mListener;

    private SpeechRecognizer() {
        super(NEXT);
    }

    /** Test entry: the text spoken in the next dictation session. */
    public static void setNextResult(String text) {
        queue(NEXT, text);
    }

    /** Test entry: the next dictation session fails with this error code (e.g. 20001, 20006). */
    public static void setNextError(int errorCode) {
        queue(NEXT, errorCode);
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        reportInit(listener);
        return new SpeechRecognizer();
    }

    public int startListening(RecognizerListener listener) {
        mListener = listener;
        return start("iat");
    }

    public void stopListening() {
        stop();
    }

    @Override
    public boolean isListening() {
        return super.isListening();
    }

    public int writeAudio(byte[] data, int offset, int length) {
        return write(data, offset, length);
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
    void onResult(String text) {
        if ("0".equals(getParam(SpeechConstant.ASR_PTT))) {
            text = text.replaceAll("\\p{P}", "");
        }
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws));
            mListener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    void onError(SpeechError error) {
        mListener.onError(error);
    }
}
