package com.iflytek.cloud.util;

import java.security.SecureRandom;

/**
 * Stand-in for the iFlytek MSC speech SDK's verification helper (com.iflytek.cloud.util.VerifierUtil).
 */
public class VerifierUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random password of the given number of digits, for the user to read out. */
    public static String generateNumberPassword(int length) {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < length; i++) {
            password.append(RANDOM.nextInt(10));
        }
        return password.toString();
    }
}
