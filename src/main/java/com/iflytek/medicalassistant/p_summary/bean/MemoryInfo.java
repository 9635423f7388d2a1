package com.iflytek.medicalassistant.p_summary.bean;

/**
 * One memo written on a patient's record: its id, text, time ("yyyy-MM-dd HH:mm:ss") and the
 * doctor who wrote it (id, name, title, department, phone).
 */
public class MemoryInfo {
    private String id;
    private String content;
    private String time;
    private String docId;
    private String docName;
    private String userTitle;
    private String docDeptName;
    private String userPhone;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public String getDocDeptName() {
        return docDeptName;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
