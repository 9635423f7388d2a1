package com.iflytek.medicalassistant.ui.home.bean;

/**
 * One reminder (alarm or voice record) of the workbench list for a day.
 */
public class RemindListBean {
    private String id;
    private String type;
    private String content;
    private String remindTime;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getRemindTime() {
        return remindTime;
    }
}
