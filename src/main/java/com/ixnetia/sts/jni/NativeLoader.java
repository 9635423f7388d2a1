/*
 * Declares static methods implemented in a native library, which the static block loads at class
 * initialization.
 */
package com.ixnetia.sts.jni;

public class NativeLoader {

    static {
        // If the library is missing, this throws UnsatisfiedLinkError.
        System.loadLibrary("sts-native-lib");
    }

    public static native int encodeKeyValue(int reactNativeKey);

    public static native JniModel queryFile(JniModel jniModel, String path);

    public static native JniModel readFile(JniModel jniModel, String path);

    public static native JniModel writeFile(JniModel jniModel, String path, String content);

    public static native String test();
}
