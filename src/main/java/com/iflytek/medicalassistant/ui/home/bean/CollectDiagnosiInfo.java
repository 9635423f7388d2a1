/*
 * Plain holder for two strings, diag and shouPin, with a getter and setter each; both stay null
 * until set.
 */
package com.iflytek.medicalassistant.ui.home.bean;

public class CollectDiagnosiInfo {
    private String diag;
    private String shouPin;

    public String getDiag() {
        return diag;
    }

    public void setDiag(String diag) {
        this.diag = diag;
    }

    public String getShouPin() {
        return shouPin;
    }

    public void setShouPin(String shouPin) {
        this.shouPin = shouPin;
    }
}
