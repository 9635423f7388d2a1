package com.iflytek.medicalassistant.util.record;

/**
 * 当前的录音播放器，全局只保留一个
 */
public class StaticMusic {
    public static Music music;
}
