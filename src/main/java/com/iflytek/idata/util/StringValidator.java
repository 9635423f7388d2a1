/*
 * Two string checks: isValidKey, the naming rule applied to event ids and parameter keys, and
 * hasValidChecksum, which tests a two-character hex checksum at the end of a string.
 */
package com.iflytek.idata.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串合法性检查类
 */
public class StringValidator {

    /**
     * 是否有效的校验和检查
     *
     * @param eventIdString 末尾两位为校验和的字符串
     * @return true表示通过，否则为false
     */
    public static boolean hasValidChecksum(String eventIdString) {
        byte[] bytes = eventIdString.getBytes();

        int sum = 0;
        // Input shorter than two characters makes the final substring throw
        // StringIndexOutOfBoundsException.
        int maxIndex = bytes.length - 2;
        for (int i = 0; i < maxIndex; i++) {
            byte b = bytes[i];
            sum += b;
        }

        // For "ab33" the bytes 97 and 98 sum to 195, so the first digit is 195 % 16 = 3 and the
        // second is 198 % 15 = 3, giving "33", which matches.
        int checkSum1 = sum % 16;
        int checkSum2 = (sum + checkSum1) % 15;
        String checksum = Integer.toHexString(checkSum1) + Integer.toHexString(checkSum2);
        return eventIdString.substring(maxIndex).equals(checksum);
    }

    public static boolean isValidKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Accepts 1 to 128 characters: a letter or underscore, then letters, digits, underscores
        // or dots.
        String regex = "^[a-zA-Z_][a-zA-Z0-9_.]{0,127}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(key);
        return matcher.matches();
    }
}
