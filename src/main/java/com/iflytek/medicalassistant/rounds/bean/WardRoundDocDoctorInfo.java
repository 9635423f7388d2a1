package com.iflytek.medicalassistant.rounds.bean;

import java.util.List;

/**
 * A run of messages of one doctor in a ward round's document; docChecked is the screen's selection mark.
 */
public class WardRoundDocDoctorInfo {
    private String docId;
    private String docName;
    private List<WardRoundDocDoctorContentInfo> contents;
    private boolean docChecked;

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public List<WardRoundDocDoctorContentInfo> getContents() {
        return contents;
    }

    public boolean isDocChecked() {
        return docChecked;
    }

    public void setDocChecked(boolean docChecked) {
        this.docChecked = docChecked;
    }
}
