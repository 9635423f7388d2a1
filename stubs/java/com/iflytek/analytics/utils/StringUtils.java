/* Stand-in for com.iflytek.analytics.utils.StringUtils of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics.utils;

/**
 * Blank checks: null, empty or only white space is blank.
 */
public class StringUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
