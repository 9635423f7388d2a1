package com.iflytek.medicalassistant.net.base;

/**
 * http请求配置
 *
 */
public class HttpConfig {

     //超时时间
     public static int HTTP_TIME = 30*1000;

}
