package com.iflytek.medicalassistant.signtable.bean;

/**
 * A time point of the sign table's day; select marks the one shown.
 */
public class SignTimeInfo {
    private String time;
    private Boolean select;

    public SignTimeInfo(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }
}
