package com.iflytek.medicalassistant.rounds.bean;

/**
 * One ended ward round of a delete request.
 */
public class WardRoundDeleteInfo {
    private String chatId;

    public WardRoundDeleteInfo(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }
}
