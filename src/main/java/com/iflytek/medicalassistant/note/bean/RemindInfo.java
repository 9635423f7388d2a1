package com.iflytek.medicalassistant.note.bean;

/**
 * A reminder ("alarm", rung at remindTime) or a note ("record", kept on the day of remindTime)
 * as the server stores it; check is the list's selection mark and is not sent.
 */
public class RemindInfo {
    private String id;
    private String type;
    private String content;
    private String remindTime;
    private String docId;
    private String time;
    private String fileName;
    private String downloadUri;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
