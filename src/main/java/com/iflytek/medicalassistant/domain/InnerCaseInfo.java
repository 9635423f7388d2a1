/*
 * Carries one case record as plain string fields: ids for the record, directory, patient,
 * hospital, creator and signer, plus their timestamps, state, list name and code, body text and
 * opAccept. CaseGroup collects these objects in its records list next to its own dirName. Every
 * getter and setter passes the value through unchanged, with no validation or parsing. Dates and
 * states therefore keep whatever string form the source supplied.
 */
package com.iflytek.medicalassistant.domain;

public class InnerCaseInfo {
    /**
     * Every field starts as null until its setter is called; none has a default value.
     */
    private String id;//病历id
    private String dirSeq;//病历目录ID
    private String dirName;//病历目录名称
    private String patId;//患者id
    private String recorder;//创建者id
    private String recordDate;//创建时间
    private String signer;//签名者id
    private String signDate;//签名时间
    private String state;//病历文档状态
    private String listName;//病历名称
    private String listId;//病历名称代码信息
    private String hosId;//医院ID
    private String content;//病历内容
    /**
     * Stored as a string; nothing in this class parses or compares it as a time.
     */
    private String opAccept;//最近修改时间

    public String getDirName() {
        return dirName;
    }

    public String getDirSeq() {
        return dirSeq;
    }

    public String getHosId() {
        return hosId;
    }
    public String getId() {
        return id;
    }
    public String getListId() {
        return listId;
    }
    public String getListName() {
        return listName;
    }
    public String getPatId() {
        return patId;
    }
    public String getRecordDate() {
        return recordDate;
    }
    public String getRecorder() {
        return recorder;
    }
    public String getSignDate() {
        return signDate;
    }
    public String getSigner() {
        return signer;
    }
    public String getState() {
        return state;
    }

    /**
     * Setters accept null and assign their argument as given, without trimming or checking it.
     */
    public void setDirName(String dirName) {
        this.dirName = dirName;
    }
    public void setDirSeq(String dirSeq) {
        this.dirSeq = dirSeq;
    }
    public void setHosId(String hosId) {
        this.hosId = hosId;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setListId(String listId) {
        this.listId = listId;
    }
    public void setListName(String listName) {
        this.listName = listName;
    }
    public void setPatId(String patId) {
        this.patId = patId;
    }
    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }
    public void setRecorder(String recorder) {
        this.recorder = recorder;
    }
    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }
    public void setSigner(String signer) {
        this.signer = signer;
    }
    public void setState(String state) {
        this.state = state;
    }

    /**
     * content holds the whole record body in one string and follows the same pass-through pattern
     * as the other fields.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOpAccept() {
        return opAccept;
    }

    public void setOpAccept(String opAccept) {
        this.opAccept = opAccept;
    }
}
