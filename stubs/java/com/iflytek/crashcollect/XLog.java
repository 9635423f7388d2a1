package com.iflytek.crashcollect;

/**
 * Stand-in for the crash collector's custom log (com.iflytek.crashcollect.XLog, iFlytek's library, not
 * served): the app keeps no custom log in this collector, so a crash carries none (null).
 */
public class XLog {

    public static String getCurrentCustomLog() {
        return null;
    }
}
