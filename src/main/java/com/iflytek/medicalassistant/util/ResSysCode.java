/*
 * Shared constants: a root folder path, the voice folder beneath it, and an integer named TOAST.
 */
package com.iflytek.medicalassistant.util;

public class ResSysCode {
    public static final String ROOT_FILE = "/ZHYL";
    // 语音文件的文件夹路径
    public static final String VOICE_PATH = ROOT_FILE + "/voice/";
    public static final int TOAST = 2000;
}
