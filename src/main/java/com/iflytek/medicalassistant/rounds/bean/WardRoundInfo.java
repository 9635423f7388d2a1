package com.iflytek.medicalassistant.rounds.bean;

import java.util.List;

/**
 * A voice ward round (a chat room) as the server keeps it. roomStatus "1" is going on, "0" ended;
 * chatCode is the code others join with; check is the list's selection mark and is not sent.
 */
public class WardRoundInfo {
    private String chatId;
    private String chatCode;
    private String roomName;
    private String roomStatus;
    private String createrId;
    private String creatTime;
    private String comment;
    private List<WardRoundMemberInfo> members;
    private boolean check;

    public String getChatId() {
        return chatId;
    }

    public String getChatCode() {
        return chatCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getComment() {
        return comment;
    }

    public List<WardRoundMemberInfo> getMembers() {
        return members;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
