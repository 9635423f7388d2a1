/* Stand-in for com.iflytek.idata.nativecrash.NativeCrashCallback of iFlytek's iData collector (not served, not in the tree). */
package com.iflytek.idata.nativecrash;

/**
 * Called by the native crash collector when a native signal kills the app.
 */
public interface NativeCrashCallback {

    void onNativeCrash(String signal, String crashStack, String threadName);
}
