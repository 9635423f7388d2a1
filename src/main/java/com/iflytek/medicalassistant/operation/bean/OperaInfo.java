/*
 * Holds a date string and a list of OperaChildInfo entries, read and written directly through
 * plain getters and setters.
 */
package com.iflytek.medicalassistant.operation.bean;

import java.util.List;

public class OperaInfo {
    private String date;
    private List<OperaChildInfo> operationList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<OperaChildInfo> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<OperaChildInfo> operationList) {
        this.operationList = operationList;
    }

}
