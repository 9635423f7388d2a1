package com.iflytek.medicalassistant.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 可引用的院内病历：列表项与展开后的拆词内容
 */
public class QuoteInnerCaseInfo {
    private String id;
    private String listName;
    private String recordDate;
    private String content;
    private boolean isExpand;
    // 展开后按句拆分的内容，初始为空列表
    private List<BigBangCaseInfoNew> mCaseInfoList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getListName() {
        return listName;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getContent() {
        return content;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<BigBangCaseInfoNew> getmCaseInfoList() {
        return mCaseInfoList;
    }
}
