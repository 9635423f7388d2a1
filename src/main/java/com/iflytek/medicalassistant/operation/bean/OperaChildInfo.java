package com.iflytek.medicalassistant.operation.bean;

/**
 * One operation of a patient as the operation lists show it (times as "yyyy-MM-dd HH:mm:ss"; operaState
 * is the state code the tabs filter by).
 */
public class OperaChildInfo {
    private String hosId;
    private String patName;
    private String patSex;
    private String age;
    private String hosBedNum;
    private String patDeptName;
    private String patSecondDeptName;
    private String operaName;
    private String operaStartTime;
    private String operaState;
    private String operaRoom;
    private String operaTable;
    private String operaDeptName;
    private String operaDoc;
    private String firstAssistant;
    private String secondAssistant;
    private String anesthesiaDoc;
    private String anesthesiFirstAssistant;
    private String anesthesiSecondAssistant;
    private String operaAnaType;
    private String operaRequirement;
    private String scrubNurseName;
    private String circuitNurseName;

    public String getHosId() {
        return hosId;
    }

    public String getPatName() {
        return patName;
    }

    public String getPatSex() {
        return patSex;
    }

    public String getAge() {
        return age;
    }

    public String getHosBedNum() {
        return hosBedNum;
    }

    public String getPatDeptName() {
        return patDeptName;
    }

    public String getPatSecondDeptName() {
        return patSecondDeptName;
    }

    public String getOperaName() {
        return operaName;
    }

    public String getOperaStartTime() {
        return operaStartTime;
    }

    public String getOperaState() {
        return operaState;
    }

    public String getOperaRoom() {
        return operaRoom;
    }

    public String getOperaTable() {
        return operaTable;
    }

    public String getOperaDeptName() {
        return operaDeptName;
    }

    public String getOperaDoc() {
        return operaDoc;
    }

    public String getFirstAssistant() {
        return firstAssistant;
    }

    public String getSecondAssistant() {
        return secondAssistant;
    }

    public String getAnesthesiaDoc() {
        return anesthesiaDoc;
    }

    public String getAnesthesiFirstAssistant() {
        return anesthesiFirstAssistant;
    }

    public String getAnesthesiSecondAssistant() {
        return anesthesiSecondAssistant;
    }

    public String getOperaAnaType() {
        return operaAnaType;
    }

    public String getOperaRequirement() {
        return operaRequirement;
    }

    public String getScrubNurseName() {
        return scrubNurseName;
    }

    public String getCircuitNurseName() {
        return circuitNurseName;
    }
}
