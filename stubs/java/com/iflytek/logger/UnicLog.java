package com.iflytek.logger;

import android.util.Log;

/**
 * Stand-in for iFlytek's logger (com.iflytek.logger.UnicLog): writes to the Android log.
 */
public class UnicLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
