package com.iflytek.mobilex.utils;

/**
 * Stand-in for the iFlytek mobilex library's text helpers (com.iflytek.mobilex.utils.StringUtils):
 * the same blank checks as the analytics library's.
 */
public class StringUtils extends com.iflytek.analytics.utils.StringUtils {
}
