package com.iflytek.medicalassistant.rounds.bean;

/**
 * One message in a ward round's document; contentChecked is the screen's selection mark.
 */
public class WardRoundDocDoctorContentInfo {
    private String contentId;
    private String content;
    private boolean contentChecked;

    public String getContentId() {
        return contentId;
    }

    public String getContent() {
        return content;
    }

    public boolean isContentChecked() {
        return contentChecked;
    }

    public void setContentChecked(boolean contentChecked) {
        this.contentChecked = contentChecked;
    }
}
