/*
 * Loads the native library "idata" through Linker and, only when that succeeds, hands the context
 * and a crash callback to native code.
 */
package com.iflytek.idata.nativecrash;

import android.content.Context;

import com.iflytek.idata.util.Linker;

public class NativeCrashCollect {

    /**
     * 初始化Native崩溃日志收集
     */
    public static boolean initCollector(Context context, NativeCrashCallback listener) {
        boolean loadLibrary = Linker.loadLibrary(context, "idata");

        // The native init is called only after a successful load, since calling a native method
        // whose library is not loaded throws UnsatisfiedLinkError.
        if (loadLibrary) {
            nativeCrashCollectInit(context, listener);
        }
        return loadLibrary;
    }

    /**
     * 加载Native代码库时候，用于初始化信号量的
     *
     * @param context  上下文
     * @param listener 崩溃回调
     */
    private static native void nativeCrashCollectInit(Context context, Object listener);

}
