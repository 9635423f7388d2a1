/*
 * Describes one department record and doubles as a Comparator that orders such records by their
 * shouPin string. The comparator reads only its two arguments, never its own fields, so any
 * instance can be handed to a sort.
 */
package com.iflytek.medicalassistant.bean;

import java.util.Comparator;

/**
 * Implements the raw Comparator type, so compare takes Object and casts; passing anything other
 * than ProDepartmentInfo throws ClassCastException.
 */
public class ProDepartmentInfo implements Comparator {
    private String subDptCode;
    private int subDptId;
    private String subDptName;
    private String quanPin;
    private String shell;
    private String shouPin;
    private int hosDistrictId;
    private String note;

    public String getQuanPin() {
        return quanPin;
    }

    public void setQuanPin(String quanPin) {
        this.quanPin = quanPin;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String getShouPin() {
        return shouPin;
    }

    public void setShouPin(String shouPin) {
        this.shouPin = shouPin;
    }

    public int getHosDistrictId() {
        return hosDistrictId;
    }

    public void setHosDistrictId(int hosDistrictId) {
        this.hosDistrictId = hosDistrictId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSubDptCode() {
        return subDptCode;
    }

    public void setSubDptCode(String subDptCode) {
        this.subDptCode = subDptCode;
    }

    public int getSubDptId() {
        return subDptId;
    }

    public void setSubDptId(int subDptId) {
        this.subDptId = subDptId;
    }

    public String getSubDptName() {
        return subDptName;
    }

    public void setSubDptName(String subDptName) {
        this.subDptName = subDptName;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ProDepartmentInfo lhs = (ProDepartmentInfo) o1;
        ProDepartmentInfo rhs = (ProDepartmentInfo) o2;
        // Plain String.compareTo: case-sensitive, by UTF-16 code unit, so "bz" sorts before "c"
        // and "Z" before "a"; a null shouPin on either side throws NullPointerException.
        int result = lhs.getShouPin().compareTo(rhs.getShouPin());
        return result;
    }
}
