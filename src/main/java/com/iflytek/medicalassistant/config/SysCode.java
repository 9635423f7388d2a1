package com.iflytek.medicalassistant.config;

import android.os.Environment;

import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;

/**
 * 文件目录与统计上报地址
 */
public class SysCode {
    // 根目录
    public static final String ROOT_FILE = Environment.getExternalStorageDirectory().getPath() + "/ZHYL";
    // pdf下载地址
    public static final String PDF_DOWN_PATH = ROOT_FILE + "/download/pdf/";
    // 检查图片导出地址
    public static final String CHECKPIC_IMAGE_PATH = ROOT_FILE + "/checkPic";
    // 安装包下载目录
    public static final String APK_PATH = ROOT_FILE + "/update";
    // 补丁下载目录（按版本号分子目录）
    public static final String PATCH_DOWN_PATH = ROOT_FILE + "/patch/";
    // 远程插件下载目录
    public static final String REMOTE_BUNDLE_DOWN_PATH = ROOT_FILE + "/bundle/";
    // 更新描述文件下载目录
    public static final String UPDATE_JSON_DOWN_PATH = ROOT_FILE + "/updateJson/";
    // 启动页图片目录
    public static final String WELCOME_PATH = ROOT_FILE + "/welcome/";
    // AIUI 录音日志目录
    public static final String AIUI_VOICE_PATH = ROOT_FILE + "/aiuiVoice/";
    // 语音病历录音日志目录
    public static final String VOICE_CASE_PATH = ROOT_FILE + "/voiceCase/";

    /**
     * 设备信息上报地址（BuildConfig.STATISTIC_DEVICE_IP）
     */
    public static String getDeviceAddr() {
        return ReflectBuildConfigValue.getValue("STATISTIC_DEVICE_IP");
    }

    /**
     * 统计日志上报地址（BuildConfig.STATISTIC_LOG_IP）
     */
    public static String getLogAddr() {
        return ReflectBuildConfigValue.getValue("STATISTIC_LOG_IP");
    }
}
