/* Stand-in for com.iflytek.idata.util.Linker of iFlytek's iData collector (not served, not in the tree). */
package com.iflytek.idata.util;

import android.content.Context;

/**
 * Loads a native library of the app.
 */
public class Linker {

    /** True if lib&lt;name&gt;.so is loaded; false if this machine has no such library. */
    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Logger2.warn("Collector", "no native library " + name + ": " + e.getMessage());
            return false;
        }
    }
}
