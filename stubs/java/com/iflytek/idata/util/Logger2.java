/* Stand-in for com.iflytek.idata.util.Logger2 of iFlytek's iData collector (not served, not in the tree). */
package com.iflytek.idata.util;

/**
 * The collector's log (debug/info/warn only in debug mode, errors always), shared with the upload
 * library's Logger2, plus the short forms: b debug, c error, d warning.
 */
public class Logger2 extends com.iflytek.collector.common.device.Logger2 {

    public static void setDebugMode(boolean debug) {
        setEnabled(debug);
    }

    public static void b(String tag, String msg) {
        debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        error(tag, msg);
    }

    public static void c(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void d(String tag, String msg) {
        warn(tag, msg);
    }
}
