/*
 * Static helpers for device identity, MD5 hex hashing, random digit strings, network state and
 * map-value concatenation. None of them keep state; each reads what it needs from the Context or
 * its argument. getDeviceIdentification feeds the build fingerprint plus ANDROID_ID through
 * getMd5Str. sortList builds a key-ordered string from a map's values.
 */
package com.ixnetia.sts.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 基础工具
 */
public class StsBaseUtil {

    /**
     * 获取序列号信息
     */
    public static String getDeviceID(Context context) {
        // Stays empty when READ_PHONE_STATE is not granted, when there is no telephony service, or
        // when the device ID is null, so callers never receive null.
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (null != telephonyManager) {
                if (null != telephonyManager.getDeviceId()) {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        }
        return deviceId;
    }

    /**
     * 获取设备唯一标识码
     */
    public static String getDeviceIdentification(Context context) {
        // Concatenates Build.FINGERPRINT and the ANDROID_ID setting and hashes the result, so the
        // value changes if either of them changes. If ANDROID_ID is null, string concatenation
        // inserts the text "null".
        String uniqueReset = (Build.FINGERPRINT + Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID));
        return getMd5Str(uniqueReset);
    }

    public static String getMd5Str(String uniqueReset) {
        try {
            // Encodes the input with the platform default charset and returns 32 lowercase hex
            // characters. It returns "" only if MD5 is unavailable.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bt = messageDigest.digest(uniqueReset.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : bt) {
                // Masks the byte to unsigned 0..255, so a byte of -1 becomes 255 and prints as
                // "ff" rather than a negative value.
                int i = (b & 0xFF);
                String str_temp = Integer.toHexString(i);
                // Pads single-digit hex to two characters, for example 10 gives "a" which becomes
                // "0a", so every byte takes exactly two characters.
                if (str_temp.length() == 1) {
                    str_temp = "0" + str_temp;
                }
                builder.append(str_temp);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 生成16个长度的随机数字
     */
    public static String getRandomNumber() {
        StringBuilder builder = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            // Each of the 16 characters is an independent decimal digit from SecureRandom. Leading
            // zeros are kept, so the result is a digit string, not a number.
            builder.append(random.nextInt(10) + "");
        }
        return builder.toString();
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when a manager exists and its active network reports available.
        // getActiveNetworkInfo is queried twice, once for the null test and once for the
        // availability test.
        return connectivity != null && connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isAvailable();
    }


    /**
     * 将参数进行排序拼接
     *
     * @param map 参数
     * @return 拼接后的字符串
     */
    public static String sortList(Map<String, String> map) {
        // Keys are sorted in natural String order, which is case-sensitive: "B" sorts before "a".
        List<String> list = new ArrayList<>(map.keySet());
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            // Only the values are joined, with no keys or separators: {b=2, a=1} gives "12". A key
            // mapped to null appends the text "null".
            builder.append(map.get(s));
        }
        return builder.toString();
    }
}
