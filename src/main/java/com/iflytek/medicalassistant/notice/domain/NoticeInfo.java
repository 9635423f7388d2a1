package com.iflytek.medicalassistant.notice.domain;

/**
 * One pushed notice. anContent holds its details as JSON.
 */
public class NoticeInfo {
    private String tempId;
    private String type;
    private String title;
    private String message;
    private String anContent;
    private String opTime;
    private String readState;

    public String getTempId() {
        return tempId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getAnContent() {
        return anContent;
    }

    public String getOpTime() {
        return opTime;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }
}
