package com.iflytek.medicalassistant.rounds.bean;

/**
 * A member of a ward round as its document lists it.
 */
public class WardRoundDocMemInfo {
    private String docId;
    private String docName;

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }
}
