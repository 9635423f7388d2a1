/*
 * Gives access to a byte key produced by native code. The static block loads the nativeUtil
 * library when the class initialises, and getRealmKey hands the call to JNIDeclaration through one
 * lazily created instance.
 */
package com.iflytek.medicalassistant.util;

public class NativeStringUtil {

    private static NativeStringUtil instance = null;

    private JNIDeclaration jniDeclaration = new JNIDeclaration();

    private NativeStringUtil() {

    }


    public static NativeStringUtil getInstance (){
        if (instance == null) {
            instance = new NativeStringUtil();
        }
        return instance;
    }

    static {
        System.loadLibrary("nativeUtil");
    }



    public byte[] getRealmKey () {
        return jniDeclaration.getRealmValue();
    }
}
