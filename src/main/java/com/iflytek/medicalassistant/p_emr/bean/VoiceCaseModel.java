package com.iflytek.medicalassistant.p_emr.bean;

/**
 * 语音病历的一段录音：录音文件、时长(秒)、识别出的文字
 */
public class VoiceCaseModel {
    private String voiceFile;
    private String voiceBase64;
    private String voieTime;
    private String text;

    public String getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(String voiceFile) {
        this.voiceFile = voiceFile;
    }

    public String getVoiceBase64() {
        return voiceBase64;
    }

    public void setVoiceBase64(String voiceBase64) {
        this.voiceBase64 = voiceBase64;
    }

    public String getVoieTime() {
        return voieTime;
    }

    public void setVoieTime(String voieTime) {
        this.voieTime = voieTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
