package com.iflytek.medicalassistant.p_patient.bean;

/**
 * One diagnosis of a patient's stay, as getDiagnoseList answers it: its kind (e.g. 入院诊断), text,
 * code and date ("yyyy-MM-dd HH:mm:ss").
 */
public class DiagnoseInfo {
    private String diagType;
    private String diagDesc;
    private String diagCode;
    private String diagDate;

    public String getDiagType() {
        return diagType;
    }

    public String getDiagDesc() {
        return diagDesc;
    }

    public String getDiagCode() {
        return diagCode;
    }

    public String getDiagDate() {
        return diagDate;
    }
}
