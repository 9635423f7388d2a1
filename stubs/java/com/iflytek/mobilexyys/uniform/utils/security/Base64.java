/* Stand-in for com.iflytek.mobilexyys.uniform.utils.security.Base64 of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.uniform.utils.security;

/**
 * Standard Base64 text of bytes, on one line.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] base64) {
        return android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
    }
}
