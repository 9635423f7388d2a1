/*
 * Describes one record inside a patient's record book: where it sits, who created and signed it,
 * its sign state, its text and the pending submit operation. Every member is a string with a plain
 * accessor, so codes such as dirSeq, state and opAccept are compared as text and nothing here
 * checks their values.
 */
package com.iflytek.medicalassistant.p_emr.bean;

public class InnerCaseInfo {
    private String dirName; // 病历名称
    /**
     * Because dirSeq is a String, the sign-page test has to use "0".equals(dirSeq); an ==
     * comparison can fail, and a value like "00" does not match.
     */
    private String dirSeq; // 病历顺序，0表示是签名页
    private String hosId; // 医院ID
    private String id; // ID
    private String listId; // 病历本ID
    private String listName; // 病历名 如中草药医嘱单
    private String patId; // 病人ID
    private String recordDate; // 创建病历时间
    private String recorder; // 病历创建人
    private String signDate; // 签名时间
    private String signer; // 签名人
    /**
     * state holds its codes as text, e.g. "19" for signed; setState accepts any other string as
     * well.
     */
    private String state; // 病历的签名状态 10-未签和留存 19-已签 20-已结束
    private String content; // 病历的文本内容
    // 提交时使用的操作标识
    // 取值有：I：插入 D：删除 U：更新
    private String opAccept;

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
