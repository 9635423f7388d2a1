package com.iflytek.medicalassistant.widget.aiui;

/**
 * 原始聊天消息：来源（用户或AIUI）、类型（文本或语音）和内容字节。
 * 文本消息的内容为 UTF-8 文本（AIUI 消息为语义结果 JSON），语音消息的内容为 4 字节的录音秒数；
 * cacheContent 缓存界面上显示的文字。
 */
public class RawMessage {

    public interface FromType {
        String USER = "user";
        String AIUI = "aiui";
    }

    public interface MsgType {
        String TEXT = "text";
        String Voice = "voice";
    }

    public String fromType;
    public String msgType;
    public byte[] msgData;
    public String cacheContent;

    public RawMessage(String fromType, String msgType, byte[] msgData) {
        this.fromType = fromType;
        this.msgType = msgType;
        this.msgData = msgData;
    }

    public boolean isFromUser() {
        return FromType.USER.equals(fromType);
    }
}
