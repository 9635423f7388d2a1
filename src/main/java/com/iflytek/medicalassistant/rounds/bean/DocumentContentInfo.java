package com.iflytek.medicalassistant.rounds.bean;

/**
 * One message of a ward round's document, by its id, as sent in delete requests.
 */
public class DocumentContentInfo {
    private String contentId;

    public DocumentContentInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
