package com.iflytek.medicalassistant.RecordUtil;

/**
 * 旧版聊天记录当前的录音播放器，只保留一个
 */
public class StaticMusic {
    public static Music music;
}
