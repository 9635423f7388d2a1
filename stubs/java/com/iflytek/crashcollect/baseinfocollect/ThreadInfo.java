package com.iflytek.crashcollect.baseinfocollect;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stand-in for the crash collector's thread record (iFlytek's library, not served): a thread's id,
 * name, state and stack (frames joined by "!@#"), written to and read from JSON.
 */
public class ThreadInfo implements Serializable {

    public long id;
    public String name;
    public String state;
    public String stack;

    public static ThreadInfo of(Thread thread, StackTraceElement[] frames) {
        ThreadInfo info = new ThreadInfo();
        info.id = thread.getId();
        info.name = thread.getName();
        info.state = thread.getState().name();
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement frame : frames) {
            stack.append("\tat ").append(frame).append("!@#");
        }
        info.stack = stack.toString();
        return info;
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id).putOpt("name", name).putOpt("state", state).putOpt("stack", stack);
        } catch (JSONException ignored) {
        }
        return object;
    }

    /** Null for a null object. */
    public static ThreadInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        ThreadInfo info = new ThreadInfo();
        info.id = object.optLong("id");
        info.name = object.optString("name");
        info.state = object.optString("state");
        info.stack = object.optString("stack");
        return info;
    }
}
