package com.iflytek.crashcollect.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stand-in for the crash collector's date helpers (iFlytek's library, not served): a local time in
 * the given pattern as epoch milliseconds; text that doesn't fit the pattern is an error.
 */
public class DateUtils {

    public static long toMillis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("not a time of " + pattern + ": " + time, e);
        }
    }
}
