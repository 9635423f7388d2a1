package com.iflytek.android.framework.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5Util {

    private MD5Util() {
    }

    /**
     * 32 lower-case hex digits of the MD5 of the UTF-8 bytes.
     */
    public static String encode(String str) {
        return Digests.hex("MD5", str);
    }

    /**
     * Digest of a string's UTF-8 bytes as lower-case hex, shared with SHA256Util.
     */
    static class Digests {
        static String hex(String algorithm, String str) {
            try {
                byte[] digest = MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
