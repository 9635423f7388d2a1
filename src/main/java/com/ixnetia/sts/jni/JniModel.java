/*
 * Mutable code-and-message holder passed to and returned by native methods.
 */
package com.ixnetia.sts.jni;

public class JniModel {
    public int code;
    public String msg;
}
