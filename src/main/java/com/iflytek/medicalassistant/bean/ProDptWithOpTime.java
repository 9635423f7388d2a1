/*
 * Pairs an opTime string with a list of ProDepartmentInfo records; both stay null until set, and
 * the list is stored and returned by reference.
 */
package com.iflytek.medicalassistant.bean;

import java.util.List;

public class ProDptWithOpTime {
    private String opTime;
    private List<ProDepartmentInfo> subDptInfoList;

    public List<ProDepartmentInfo> getSubDptInfoList() {
        return subDptInfoList;
    }

    public void setSubDptInfoList(List<ProDepartmentInfo> subDptInfoList) {
        this.subDptInfoList = subDptInfoList;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
}
