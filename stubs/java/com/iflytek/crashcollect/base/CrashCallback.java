package com.iflytek.crashcollect.base;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/**
 * Stand-in for the crash collector's callback (iFlytek's library, not served): told of each crash
 * the collector stores.
 */
public interface CrashCallback {

    void onCrash(CrashInfo crashInfo);
}
