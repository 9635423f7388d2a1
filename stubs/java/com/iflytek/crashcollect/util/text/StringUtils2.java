package com.iflytek.crashcollect.util.text;

/**
 * Stand-in for the crash collector's text helpers (iFlytek's library, not served).
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** True when the text has a character other than white space. */
    public static boolean isNotBlank(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static boolean textEquals(CharSequence a, CharSequence b) {
        return a == null ? b == null : b != null && a.toString().equals(b.toString());
    }
}
