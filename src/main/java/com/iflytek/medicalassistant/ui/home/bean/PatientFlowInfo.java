/*
 * Stores four strings, date, hosIn, hosOut and showDate, with plain getters and setters. Nothing
 * is parsed or checked, so each value keeps the form the setter received.
 */
package com.iflytek.medicalassistant.ui.home.bean;

public class PatientFlowInfo {
    private String date;
    private String hosIn;
    private String hosOut;
    /**
     * showDate is stored apart from date, so setting one never updates the other.
     */
    private String showDate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHosIn() {
        return hosIn;
    }

    public void setHosIn(String hosIn) {
        this.hosIn = hosIn;
    }

    public String getHosOut() {
        return hosOut;
    }

    public void setHosOut(String hosOut) {
        this.hosOut = hosOut;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
}
