package com.iflytek.medicalassistant.util;

/**
 * Native methods of the nativeUtil library, which NativeStringUtil loads.
 */
public class JNIDeclaration {

    /**
     * The 64-byte key of the app's Realm file.
     */
    public native byte[] getRealmValue();
}
