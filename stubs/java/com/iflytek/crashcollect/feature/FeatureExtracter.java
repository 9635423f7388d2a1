package com.iflytek.crashcollect.feature;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.util.HashMap;

/**
 * Stand-in for the crash collector's feature extraction (iFlytek's library, not served): the
 * crash's feature is its exception and the first frame of its stack, put in its extra data
 * ("feature"). A crash without a stack has none, which is an error.
 */
public class FeatureExtracter {

    public static void extract(CrashInfo crash) {
        if (crash.crashStack == null || crash.crashStack.trim().length() == 0) {
            throw new IllegalArgumentException("crash without stack");
        }
        String stack = crash.crashStack;
        int start = stack.indexOf("at ");
        int end = start < 0 ? -1 : stack.indexOf("!@#", start);
        String frame = start < 0 ? "" : stack.substring(start, end < 0 ? stack.length() : end);
        if (crash.extra == null) {
            crash.extra = new HashMap<>();
        }
        crash.extra.put("feature", crash.exname + " " + frame.trim());
    }
}
