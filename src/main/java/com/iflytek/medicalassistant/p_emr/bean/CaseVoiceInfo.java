package com.iflytek.medicalassistant.p_emr.bean;

import java.util.List;

/**
 * 语音病历
 */
public class CaseVoiceInfo {
    private long id; // 病历ID
    private String hosId; // 住院号
    private String date; // 提交时间
    private String modifyDate; // 记录时间
    private String length; // 录音总时长(秒)
    private String content; // 病历内容
    private String recordName; // 记录人
    private String zSection; // 科室编码
    private String vrType; // 病历类别
    private String courseTypeCode; // 病历类别编码
    private String superDoctorId; // 上级医生ID
    private String superDoctorName; // 上级医生
    private String signDoc; // 签名医生
    private String signDocId; // 签名医生ID
    private String vrName; // 病历名称
    private String vrState; // 状态
    private String fileNames; // 录音文件名，以:分隔
    private List<String> downUri; // 各录音文件的下载地址，与 fileNames 一一对应
    private String unid; // 页面标识
    private String version; // 版本号

    public long getId() {
        return id;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getzSection() {
        return zSection;
    }

    public void setzSection(String zSection) {
        this.zSection = zSection;
    }

    public String getVrType() {
        return vrType;
    }

    public void setVrType(String vrType) {
        this.vrType = vrType;
    }

    public String getCourseTypeCode() {
        return courseTypeCode;
    }

    public void setCourseTypeCode(String courseTypeCode) {
        this.courseTypeCode = courseTypeCode;
    }

    public String getSuperDoctorId() {
        return superDoctorId;
    }

    public void setSuperDoctorId(String superDoctorId) {
        this.superDoctorId = superDoctorId;
    }

    public String getSuperDoctorName() {
        return superDoctorName;
    }

    public void setSuperDoctorName(String superDoctorName) {
        this.superDoctorName = superDoctorName;
    }

    public String getSignDoc() {
        return signDoc;
    }

    public void setSignDoc(String signDoc) {
        this.signDoc = signDoc;
    }

    public String getSignDocId() {
        return signDocId;
    }

    public void setSignDocId(String signDocId) {
        this.signDocId = signDocId;
    }

    public String getVrName() {
        return vrName;
    }

    public void setVrName(String vrName) {
        this.vrName = vrName;
    }

    public String getVrState() {
        return vrState;
    }

    public String getFileNames() {
        return fileNames;
    }

    public List<String> getDownUri() {
        return downUri;
    }

    public String getUnid() {
        return unid;
    }

    public String getVersion() {
        return version;
    }
}
