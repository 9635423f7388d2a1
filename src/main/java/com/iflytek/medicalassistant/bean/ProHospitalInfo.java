/*
 * Holds one hospital district's code, numeric id, name and note as plain fields with pass-through
 * accessors.
 */
package com.iflytek.medicalassistant.bean;

public class ProHospitalInfo {
    private String hosDistrictCode;
    /**
     * A primitive int, so it reads 0 when never set; ProDepartmentInfo carries an int field with
     * the same name.
     */
    private int hosDistrictId;
    private String hosDistrictName;
    private String note;

    public String getHosDistrictCode() {
        return hosDistrictCode;
    }

    public void setHosDistrictCode(String hosDistrictCode) {
        this.hosDistrictCode = hosDistrictCode;
    }

    public int getHosDistrictId() {
        return hosDistrictId;
    }

    public void setHosDistrictId(int hosDistrictId) {
        this.hosDistrictId = hosDistrictId;
    }

    public String getHosDistrictName() {
        return hosDistrictName;
    }

    public void setHosDistrictName(String hosDistrictName) {
        this.hosDistrictName = hosDistrictName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
