/* Stand-in for the Hydra H5 container library's HydraLog (iFlytek's, not served): the container's log, written to logcat under "Hydra". */
package com.iflytek.hydra.framework;

import android.util.Log;

public final class HydraLog {
    private static final String TAG = "Hydra";

    private HydraLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
