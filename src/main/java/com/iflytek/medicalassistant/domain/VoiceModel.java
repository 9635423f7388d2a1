package com.iflytek.medicalassistant.domain;

/**
 * 语音备忘：服务端返回的一条录音（id、文件名、下载地址、时长、时间、识别内容），
 * 以及本地记下的患者姓名、是否新建、是否展开预览（"true"/"false"）
 */
public class VoiceModel {
    private long id;
    private String file;
    private String downloadUri;
    private String len;
    private String time;
    private String content;
    private String patientName;
    private String isNewCreate;
    private String isPreview;

    public long getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public String getLen() {
        return len;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getIsNewCreate() {
        return isNewCreate;
    }

    public void setIsNewCreate(String isNewCreate) {
        this.isNewCreate = isNewCreate;
    }

    public String getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
    }
}
