/*
 * Carries one operation record: who operated and assisted, the anesthesia type and anesthesia
 * doctor, incision and operation levels, healing condition, code, name, date and sequence, linked
 * to a patient by patId and hosId. Every field is a String with a bare setter and getter. Dates,
 * levels and sequence numbers therefore arrive unparsed, and any conversion or validation happens
 * wherever the bean is read.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.bean;

public class OptionInfo {
    private String anesthesiaDoc;
    private String firstAssistant;
    private String healCondition;
    private String hosId;
    private String id;
    private String incisionLevel;
    private String operaAnaType;
    private String operaCode;
    /**
     * Stored as text with no format check; any date parsing or date ordering happens where the
     * value is used.
     */
    private String operaDate;
    private String operaDoc;
    private String operaLevel;
    private String operaName;
    /**
     * A String, so comparing two values as strings puts "10" before "9"; ordering by number needs
     * a conversion first.
     */
    private String operaSeq;
    private String patId;
    private String secondAssistant;

    /**
     * Setters store null or empty values unchanged; a field never set stays null, and its getter
     * returns that null.
     */
    public void setAnesthesiaDoc(String anesthesiaDoc) {
        this.anesthesiaDoc = anesthesiaDoc;
    }

    public void setFirstAssistant(String firstAssistant) {
        this.firstAssistant = firstAssistant;
    }

    public void setSecondAssistant(String secondAssistant) {
        this.secondAssistant = secondAssistant;
    }

    public void setHealCondition(String healCondition) {
        this.healCondition = healCondition;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncisionLevel(String incisionLevel) {
        this.incisionLevel = incisionLevel;
    }

    public void setOperaAnaType(String operaAnaType) {
        this.operaAnaType = operaAnaType;
    }

    public void setOperaCode(String operaCode) {
        this.operaCode = operaCode;
    }

    public void setOperaDate(String operaDate) {
        this.operaDate = operaDate;
    }

    public void setOperaDoc(String operaDoc) {
        this.operaDoc = operaDoc;
    }

    public void setOperaLevel(String operaLevel) {
        this.operaLevel = operaLevel;
    }

    public void setOperaName(String operaName) {
        this.operaName = operaName;
    }

    public void setOperaSeq(String operaSeq) {
        this.operaSeq = operaSeq;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getHealCondition() {
        return healCondition;
    }

    public String getHosId() {
        return hosId;
    }

    public String getId() {
        return id;
    }

    public String getIncisionLevel() {
        return incisionLevel;
    }

    public String getOperaAnaType() {
        return operaAnaType;
    }

    public String getOperaCode() {
        return operaCode;
    }

    public String getOperaDate() {
        return operaDate;
    }

    public String getOperaDoc() {
        return operaDoc;
    }

    public String getOperaLevel() {
        return operaLevel;
    }

    public String getOperaName() {
        return operaName;
    }

    public String getOperaSeq() {
        return operaSeq;
    }

    public String getPatId() {
        return patId;
    }

    public String getAnesthesiaDoc() {
        return anesthesiaDoc;
    }

    public String getFirstAssistant() {
        return firstAssistant;
    }

    public String getSecondAssistant() {
        return secondAssistant;
    }
}
