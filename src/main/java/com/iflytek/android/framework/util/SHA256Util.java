package com.iflytek.android.framework.util;

/**
 * SHA-256加密
 */
public class SHA256Util {

    private SHA256Util() {
    }

    /**
     * 64 lower-case hex digits of the SHA-256 of the UTF-8 bytes.
     */
    public static String shaEncrypt(String str) {
        return MD5Util.Digests.hex("SHA-256", str);
    }
}
