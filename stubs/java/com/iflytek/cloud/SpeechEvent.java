package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's event codes (com.iflytek.cloud.SpeechEvent).
 */
public class SpeechEvent {

    /** onEvent type carrying the session id under {@link #KEY_EVENT_SESSION_ID}. */
    public static final int EVENT_SESSION_ID = 20001;

    public static final String KEY_EVENT_SESSION_ID = "session_id";
}
