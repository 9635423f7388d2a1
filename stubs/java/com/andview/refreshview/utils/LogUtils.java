/* Stand-in for com.andview.refreshview.utils.LogUtils of the XRefreshView library (not served):
 * switches XRefreshView's own log output on and off. */
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XRefreshView";
    private static boolean sEnabled = true;

    public static void enableLog(boolean enable) {
        sEnabled = enable;
    }

    public static void d(String msg) {
        if (sEnabled) {
            Log.d(TAG, msg);
        }
    }
}
