package com.iflytek.medicalassistant.domain;

import java.util.List;

/**
 * 患者列表与患者详情之间传递的数据：已加载的患者、页码、点击位置、来源和筛选条件（JSON）
 */
public class PatientBridgeInfo {
    private List<PatientInfo> patientList;
    private int index;
    private int clickPosition;
    // patient / tubebed / search ...
    private String fromType;
    private String filterList;
    private String conditionFilterList;

    public List<PatientInfo> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<PatientInfo> patientList) {
        this.patientList = patientList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getFilterList() {
        return filterList;
    }

    public void setFilterList(String filterList) {
        this.filterList = filterList;
    }

    public String getConditionFilterList() {
        return conditionFilterList;
    }

    public void setConditionFilterList(String conditionFilterList) {
        this.conditionFilterList = conditionFilterList;
    }
}
