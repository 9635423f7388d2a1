package com.iflytek.medicalassistant.rounds.bean;

/**
 * A doctor who is in a ward round.
 */
public class WardRoundMemberInfo {
    private String chatId;
    private String docId;
    private String docName;

    public String getChatId() {
        return chatId;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }
}
