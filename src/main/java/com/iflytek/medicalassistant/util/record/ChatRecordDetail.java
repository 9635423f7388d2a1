package com.iflytek.medicalassistant.util.record;

/**
 * 聊天界面中一条录音消息，由 VoiceRunnable 携带
 */
public class ChatRecordDetail {
}
