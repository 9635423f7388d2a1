package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device-id SDK's loader (com.bun.miitmdid.core.JLibrary). The real one loads
 * the native library; there is nothing to load here.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
