/* Stand-in for iFlytek's mobilex base library utils.AndroidVersion (not served): tests on the running Android version. */
package com.iflytek.mobilex.utils;

import android.os.Build;

public final class AndroidVersion {

    private AndroidVersion() {
    }

    public static boolean isBeforeMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
