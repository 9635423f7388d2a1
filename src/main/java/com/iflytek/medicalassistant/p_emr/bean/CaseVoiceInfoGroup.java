package com.iflytek.medicalassistant.p_emr.bean;

import java.util.List;

/**
 * 按日期分组的语音病历
 */
public class CaseVoiceInfoGroup {
    private String date; // 日期 yyyy-MM-dd
    private List<CaseVoiceInfo> recordList;
    private boolean isExpand = true; // 是否展开

    public String getDate() {
        return date;
    }

    public List<CaseVoiceInfo> getRecordList() {
        return recordList;
    }

    /**
     * 当天的语音病历条数
     */
    public int getCount() {
        return recordList.size();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
