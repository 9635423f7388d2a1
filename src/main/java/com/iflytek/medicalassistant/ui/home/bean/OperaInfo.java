package com.iflytek.medicalassistant.ui.home.bean;

/**
 * An operation notice's details.
 */
public class OperaInfo {
    private String patName;
    private String patSex;
    private String age;
    private String hosBedNum;
    private String patHosDateIn;
    private String feeType;
    private String diagnosis;
    private String mainDoc;
    private String operaName;
    private String operaDate;
    private String operaDeptName;
    private String operaAnaType;
    private String operaRequirement;
    private String operaDoc;
    private String firstAssistant;
    private String secondAssistant;
    private String anesthesiaDoc;
    private String anesthesiFirstAssistant;
    private String anesthesiSecondAssistant;
    private String scrubNurseName;
    private String circuitNurseName;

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

    public String getPatHosDateIn() {
        return patHosDateIn;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getMainDoc() {
        return mainDoc;
    }

    public String getOperaName() {
        return operaName;
    }

    public String getOperaDate() {
        return operaDate;
    }

    public String getOperaDeptName() {
        return operaDeptName;
    }

    public String getOperaAnaType() {
        return operaAnaType;
    }

    public String getOperaRequirement() {
        return operaRequirement;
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

    public String getScrubNurseName() {
        return scrubNurseName;
    }

    public String getCircuitNurseName() {
        return circuitNurseName;
    }
}
