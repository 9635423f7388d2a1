package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek MSC speech SDK's text semantics (com.iflytek.cloud.TextUnderstander),
 * a cloud service. It answers each text with the semantic result a tester queued, as the
 * service's JSON; with none queued the service did not understand: {"rc":4,"text":"the text"}.
 * The answer comes on the main thread.
 * Test entry points: {@link #setNextResult(String)}, {@link #setNextError(int)}.
 */
public class TextUnderstander extends SpeechSession {

    private static final Deque<Object> NEXT = new ArrayDeque<>();

    private int mSession;
    private boolean mUnderstanding;

    /** Test entry: the semantic result JSON of the next text. */
    public static void setNextResult(String semanticJson) {
        ListeningSession.queue(NEXT, semanticJson);
    }

    /** Test entry: the next text fails with this error code. */
    public static void setNextError(int errorCode) {
        ListeningSession.queue(NEXT, errorCode);
    }

    public static TextUnderstander createTextUnderstander(Context context, InitListener listener) {
        reportInit(listener);
        return new TextUnderstander();
    }

    public int understandText(final String text, final TextUnderstanderListener listener) {
        final Object answer;
        synchronized (NEXT) {
            answer = NEXT.poll();
        }
        final int session = ++mSession;
        mUnderstanding = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession || !mUnderstanding) {
                    return;
                }
                mUnderstanding = false;
                if (answer instanceof Integer) {
                    listener.onError(new SpeechError((Integer) answer));
                } else if (answer != null) {
                    listener.onResult(new UnderstanderResult((String) answer));
                } else {
                    try {
                        listener.onResult(new UnderstanderResult(new JSONObject().put("rc", 4).put("text", text).toString()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isUnderstanding() {
        return mUnderstanding;
    }

    public void cancel() {
        mUnderstanding = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
