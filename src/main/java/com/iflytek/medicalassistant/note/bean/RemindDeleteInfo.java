package com.iflytek.medicalassistant.note.bean;

/**
 * One reminder of a batch delete; its time and content let the alarm of the same id be cancelled.
 */
public class RemindDeleteInfo {
    private String remindId;
    private String remindTime;
    private String content;

    public RemindDeleteInfo(String remindId, String remindTime, String content) {
        this.remindId = remindId;
        this.remindTime = remindTime;
        this.content = content;
    }

    public String getRemindId() {
        return remindId;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public String getContent() {
        return content;
    }
}
