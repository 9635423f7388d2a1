package com.iflytek.medicalassistant.config;

import android.os.Environment;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;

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
     * 设备信息上报地址：医院配置的监控地址 + 固定路径
     */
    public static String getDeviceAddr() {
        return IPConfigManager.getInstance().getMonitorIP() + "/ifly-sa-daq/rest/daq/device";
    }

    /**
     * 统计日志上报地址
     */
    public static String getLogAddr() {
        return IPConfigManager.getInstance().getMonitorIP() + "/ifly-sa-daq/rest/daq/logger";
    }
}
