package com.iflytek.medicalassistant.rounds.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A ward round's document: the round, its members and what each doctor said (recordList, one
 * entry per run of messages of one doctor), one page of it per request.
 */
public class WardRoundDocInfo {
    private String chatId;
    private String roomName;
    private String creatTime;
    private String createrId;
    private String createrName;
    private List<WardRoundDocMemInfo> members;
    private List<WardRoundDocDoctorInfo> recordList = new ArrayList<>();

    public String getChatId() {
        return chatId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public List<WardRoundDocMemInfo> getMembers() {
        return members;
    }

    public List<WardRoundDocDoctorInfo> getRecordList() {
        return recordList;
    }
}
