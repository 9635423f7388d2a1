/*
 * Pairs a recordFlow string with a list of RecommendInfo results, set and read through plain
 * accessors.
 */
package com.iflytek.medicalassistant.p_patient.bean;

import java.util.List;

public class RecommendAllInfo {
    private String recordFlow;
    /**
     * Null until setResultList is called; the setter keeps the list it is given.
     */
    private List<RecommendInfo> resultList;

    public String getRecordFlow() {
        return recordFlow;
    }

    public void setRecordFlow(String recordFlow) {
        this.recordFlow = recordFlow;
    }

    public List<RecommendInfo> getResultList() {
        return resultList;
    }

    public void setResultList(List<RecommendInfo> resultList) {
        this.resultList = resultList;
    }
}
