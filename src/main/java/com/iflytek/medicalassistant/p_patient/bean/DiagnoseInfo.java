package com.iflytek.medicalassistant.p_patient.bean;

/**
 * One diagnosis of a stay (getDiagnoseList): its type (e.g. 入院诊断), text, code and date.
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
