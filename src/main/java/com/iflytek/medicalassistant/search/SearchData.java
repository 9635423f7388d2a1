package com.iflytek.medicalassistant.search;

import java.util.List;

/**
 * 语音检索的一页结果及本次检索的记录编号
 */
public class SearchData {
    private String recordFlow;
    private List<SpeechSearchResult> data;

    public String getRecordFlow() {
        return recordFlow;
    }

    public List<SpeechSearchResult> getData() {
        return data;
    }
}
