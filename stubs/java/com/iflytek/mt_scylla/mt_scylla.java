package com.iflytek.mt_scylla;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for iFlytek's private-cloud dictation engine (com.iflytek.mt_scylla.mt_scylla, a JNI
 * class over the engine library). Each session hears the next utterance a tester queued: the first
 * audio write after the session begins finds the speech (epStatus 2) and returns its result
 * (recogStatus 0) as {"result":"the text","bg":"0","ed":"0"}; later writes find the speech over
 * (epStatus 3, recogStatus 1, no result). With none queued, writes find no speech (epStatus 0,
 * recogStatus 1). A queued error code comes back in the error slot of the first write.
 * Test entry points: {@link #setNextResult(String)}, {@link #setNextError(int)}.
 */
public class mt_scylla {

    private static final Deque<Object> NEXT = new ArrayDeque<>();
    private static int sSessions;

    private final Map<String, Object> mSessions = new HashMap<>();

    /** Test entry: the text spoken in the next session. */
    public static synchronized void setNextResult(String text) {
        NEXT.add(text);
    }

    /** Test entry: the next session fails with this engine error code. */
    public static synchronized void setNextError(int errorCode) {
        NEXT.add(errorCode);
    }

    private static synchronized Object next() {
        return NEXT.poll();
    }

    private static synchronized String newSessionId() {
        return "scy" + (++sSessions);
    }

    public int SCYMTInitializeEx(String params) {
        return 0;
    }

    public String SCYMTSessionBeginEx(String params, int[] errorCode, String userData) {
        String sid = newSessionId();
        mSessions.put(sid, next());
        errorCode[0] = 0;
        return sid;
    }

    public String SCYMTAudioWriteEx(String sid, byte[] audio, int length, int audioStatus, int[] epStatus,
                                    int[] recogStatus, int[] errorCode, String userData) {
        Object said = mSessions.put(sid, null);
        errorCode[0] = 0;
        recogStatus[0] = 1;
        if (said instanceof Integer) {
            errorCode[0] = (Integer) said;
            return null;
        }
        if (said == null) {
            epStatus[0] = epStatus[0] == 0 ? 0 : 3;
            return null;
        }
        epStatus[0] = 2;
        recogStatus[0] = 0;
        try {
            return new JSONObject().put("result", said).put("bg", "0").put("ed", "0").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int SCYMTSessionEndEx(String sid) {
        mSessions.remove(sid);
        return 0;
    }
}
