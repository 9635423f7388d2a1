/* Stand-in for com.iflytek.idata.config.DataKeys of iFlytek's iData collector (not served, not in the tree). */
package com.iflytek.idata.config;

/**
 * Keys of the collector's state preferences.
 */
public class DataKeys {

    public static final String SESSION_ID = "session_id";
    public static final String START_MILLIS = "start_millis";
    public static final String LOCAL_START_MILLIS = "local_start_millis";
    public static final String END_MILLIS = "end_millis";
    public static final String DURATION = "duration";
    public static final String SEND_TIME_LOG = "send_time_log";
}
