package com.iflytek.medicalassistant.domain;

/**
 * 对话中的医学知识卡片：问题与回答
 */
public class ChatMedicalInfo {
    private String question;
    private String reply;

    public ChatMedicalInfo(String question, String reply) {
        this.question = question;
        this.reply = reply;
    }

    public String getQuestion() {
        return question;
    }

    public String getReply() {
        return reply;
    }
}
