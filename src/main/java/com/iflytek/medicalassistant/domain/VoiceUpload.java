package com.iflytek.medicalassistant.domain;

/**
 * 随病历上传的录音（文件名与 Base64 内容）
 */
public class VoiceUpload {
    private String fileName;
    private String fileStr;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileStr(String fileStr) {
        this.fileStr = fileStr;
    }
}
