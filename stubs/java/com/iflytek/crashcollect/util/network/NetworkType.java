package com.iflytek.crashcollect.util.network;

/**
 * Stand-in for the crash collector's network kinds (iFlytek's library, not served).
 */
public enum NetworkType {
    NONE, WIFI, MOBILE, UNKNOWN
}
