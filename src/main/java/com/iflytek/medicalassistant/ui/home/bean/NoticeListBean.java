package com.iflytek.medicalassistant.ui.home.bean;

/**
 * One pushed notice of the workbench list. anContent holds the notice's details as JSON (NoticeContentInfo).
 */
public class NoticeListBean {
    private String type;
    private String message;
    private String anContent;
    private String opTime;

    public String getType() {
        return type;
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
}
