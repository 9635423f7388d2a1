package com.iflytek.medicalassistant.rounds.bean;

/**
 * One message of a ward round's chat. messageFlag "0" is a doctor's message, "1" and "3" system
 * notes ("3" when members changed), "2" the round's end.
 */
public class WardRoundChatInfo {
    private String chatId;
    private String contentId;
    private String docId;
    private String docName;
    private String content;
    private String creatTime;
    private String messageFlag;

    public String getChatId() {
        return chatId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getContent() {
        return content;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getMessageFlag() {
        return messageFlag;
    }
}
