package com.iflytek.medicalassistant.department.bean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One department of a hospital as the server lists it. Also orders departments by their initial
 * (shouPin); departments without one sort last, where the list groups them under "#".
 */
public class DepartmentInfo implements Serializable, Comparator<DepartmentInfo> {
    private String deptCode;
    private String deptName;
    private String deptNote;
    private String shouPin;
    private String iconUri;

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptNote() {
        return deptNote;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getShouPin() {
        return shouPin;
    }

    public void setShouPin(String shouPin) {
        this.shouPin = shouPin;
    }

    @Override
    public int compare(DepartmentInfo first, DepartmentInfo second) {
        String a = sortKey(first.shouPin);
        String b = sortKey(second.shouPin);
        return a.compareTo(b);
    }

    /** "#" and blank initials sort after every letter. */
    private static String sortKey(String shouPin) {
        if (shouPin == null || shouPin.trim().isEmpty() || "#".equals(shouPin)) {
            return "\uffff";
        }
        return shouPin.toUpperCase();
    }
}
