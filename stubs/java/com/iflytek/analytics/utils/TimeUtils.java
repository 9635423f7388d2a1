/* Stand-in for com.iflytek.analytics.utils.TimeUtils of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for the log.
 */
public class TimeUtils {

    /** millis as "yyyy-MM-dd HH:mm:ss" in local time. */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
