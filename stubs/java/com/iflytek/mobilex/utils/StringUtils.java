package com.iflytek.mobilex.utils;

/**
 * Stand-in for the iFlytek mobilex library's text helpers (com.iflytek.mobilex.utils.StringUtils):
 * the same blank checks as the analytics library's, plus the empty and equality tests.
 */
public class StringUtils extends com.iflytek.analytics.utils.StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
