/*
 * Holds one shared static integer setting, 30 * 1000, which evaluates to 30000.
 */
package com.iflytek.medicalassistant.net.http.base;

public class HttpConfig {

    public static int HTTP_TIME = 30 * 1000;

}
