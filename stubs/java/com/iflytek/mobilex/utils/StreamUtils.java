package com.iflytek.mobilex.utils;

/**
 * Stand-in for the iFlytek mobilex library's stream helpers (com.iflytek.mobilex.utils.StreamUtils):
 * the same quiet close as the analytics library's.
 */
public class StreamUtils extends com.iflytek.analytics.utils.StreamUtils {
}
