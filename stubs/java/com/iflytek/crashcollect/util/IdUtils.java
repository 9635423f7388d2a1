package com.iflytek.crashcollect.util;

import android.content.Context;

/**
 * Stand-in for the crash collector's id helper (iFlytek's library, not served): the id of this
 * installation when the app set no user id, the one the mobilex library keeps.
 */
public class IdUtils {

    public static String getDefaultUid(Context context) {
        return com.iflytek.mobilex.utils.DeviceUtils.getUUID(context);
    }
}
