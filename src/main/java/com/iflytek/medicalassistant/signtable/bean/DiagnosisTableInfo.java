package com.iflytek.medicalassistant.signtable.bean;

/**
 * One sign column of the sign table.
 */
public class DiagnosisTableInfo {
    private String type;

    public DiagnosisTableInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
