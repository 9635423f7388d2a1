package com.iflytek.crashcollect.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the crash collector's time helpers (iFlytek's library, not served): epoch
 * milliseconds as local time in the given pattern.
 */
public class TimeUtils {

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
