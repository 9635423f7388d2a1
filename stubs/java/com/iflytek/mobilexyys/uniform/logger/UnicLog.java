/* Stand-in for com.iflytek.mobilexyys.uniform.logger.UnicLog of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.uniform.logger;

import android.util.Log;

/**
 * The library's log. Off until init with a global-enabled Builder; then it writes to the Android
 * log. (Its native file writer, UnicLogger, has no library on this machine, so it is not used.)
 */
public class UnicLog {

    private static final String TAG = "UnicLog";

    private static volatile boolean sEnabled;

    public static class Builder {

        private boolean mGlobalEnable;

        public Builder setNativeEnableIfNotInit(boolean nativeEnable) {
            return this;
        }

        public Builder setGlobalEnable(boolean globalEnable) {
            mGlobalEnable = globalEnable;
            return this;
        }
    }

    public static void init(Builder builder) {
        sEnabled = builder.mGlobalEnable;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void log(String msg) {
        d(TAG, msg);
    }
}
