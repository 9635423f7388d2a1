package com.iflytek.medicalassistant.schedule.bean;

/**
 * A shift class of a department (its id, name and colour code "01" to "05"); a new one has no id
 * yet. select marks it as the class being placed on the schedule.
 */
public class SchedulingArrangementInfo {
    private String classInfoId;
    private String deptCode;
    private String className;
    private String color;
    private boolean select;

    public SchedulingArrangementInfo(String classInfoId, String deptCode, String className, String color) {
        this.classInfoId = classInfoId;
        this.deptCode = deptCode;
        this.className = className;
        this.color = color;
    }

    public String getClassInfoId() {
        return classInfoId;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
