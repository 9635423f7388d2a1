package com.iflytek.autoupdate.util;

import android.util.Log;

/**
 * Stand-in for the iFlytek update library's logger (com.iflytek.autoupdate.util.Logger2): writes
 * to the Android log while debug mode is on; errors always.
 */
public final class Logger2 {
    private static boolean debug;

    private Logger2() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
