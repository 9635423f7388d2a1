package com.iflytek.medicalassistant.rounds.bean;

/**
 * A doctor invited into a ward round (user id and name), as sent in the round's inviterList.
 */
public class ChatInviteInfo {
    private String inviterId;
    private String inviterName;

    public ChatInviteInfo(String inviterId, String inviterName) {
        this.inviterId = inviterId;
        this.inviterName = inviterName;
    }

    public String getInviterId() {
        return inviterId;
    }

    public String getInviterName() {
        return inviterName;
    }
}
