/*
 * Carries one operation record as 44 fields, 43 strings and an int id. Each field sits behind a
 * getter and a setter that store and return the value unchanged, with no validation. Fields and
 * accessors follow the character-code order of their names, in which uppercase sorts before
 * lowercase, so anesthesiFirstAssistant comes ahead of anesthesiaDoc.
 */
package com.iflytek.medicalassistant.p_patient.bean;

public class OptionInfo {

    /**
     * Each anesthesi assistant has a name string and an Id string in separate fields. Setting one
     * leaves the other as it was, which is null by default.
     */
    private String anesthesiFirstAssistant;
    private String anesthesiFirstAssistantId;
    private String anesthesiSecondAssistant;
    private String anesthesiSecondAssistantId;
    /**
     * anesthesiaDoc and anesthesiaDocId follow the same two-field pattern, with no check that the
     * id matches the name.
     */
    private String anesthesiaDoc;
    private String anesthesiaDocId;
    /**
     * Here the Id field comes before the Name field, because circuitNurseId sorts ahead of
     * circuitNurseName by character code.
     */
    private String circuitNurseId;
    private String circuitNurseName;
    private String firstAssistant;
    private String firstAssistantId;
    /**
     * A free-form string; no set of allowed values is enforced.
     */
    private String healCondition;
    private String hosId;
    /**
     * The only primitive field, so it reads 0 rather than null before setId is called, and an
     * unset id reads the same as an id of 0.
     */
    private int id;
    private String incisionLevel;
    /**
     * opTime, operaDate, operaStartTime and operaEndTime are kept as raw strings. No parsing is
     * done, and nothing checks that the start time comes before the end time, so any format passes
     * through as given.
     */
    private String opTime;
    private String operaAnaType;
    /**
     * operaCode and operaName are independent fields; changing the code does not update the name.
     */
    private String operaCode;
    private String operaDate;
    /**
     * Department code and name of the operation, stored separately from the patient's own
     * department pairs further down.
     */
    private String operaDeptCode;
    private String operaDeptName;
    private String operaDoc;
    private String operaDocId;
    private String operaEndTime;
    private String operaLevel;
    private String operaName;
    private String operaPosition;
    private String operaRequirement;
    private String operaRoom;
    /**
     * Stored as text, so comparing two of these values as strings would place "10" before "9".
     */
    private String operaSeq;
    private String operaStartTime;
    private String operaState;
    private String operaTable;
    /**
     * otherstaffId comes before otherstaffName, matching their character-code order.
     */
    private String otherstaffId;
    private String otherstaffName;
    /**
     * The patient's department code and name; patSecondDeptCode and patSecondDeptName below form a
     * second, separate pair.
     */
    private String patDeptCode;
    private String patDeptName;
    /**
     * A string, unlike the int id above, so the two identifiers cannot be compared or assigned to
     * each other without conversion.
     */
    private String patId;
    private String patSecondDeptCode;
    private String patSecondDeptName;
    private String recordFlow;
    /**
     * scrubNurseId and scrubNurseName are another Id-before-Name pair, kept in step only by the
     * caller.
     */
    private String scrubNurseId;
    private String scrubNurseName;
    /**
     * Last field. A new field whose name sorts after secondAssistantId goes below it, with its
     * accessor pair placed after setSecondAssistantId to keep the order.
     */
    private String secondAssistant;
    private String secondAssistantId;

    public String getAnesthesiFirstAssistant() {
        return anesthesiFirstAssistant;
    }

    public void setAnesthesiFirstAssistant(String anesthesiFirstAssistant) {
        this.anesthesiFirstAssistant = anesthesiFirstAssistant;
    }

    public String getAnesthesiFirstAssistantId() {
        return anesthesiFirstAssistantId;
    }

    public void setAnesthesiFirstAssistantId(String anesthesiFirstAssistantId) {
        this.anesthesiFirstAssistantId = anesthesiFirstAssistantId;
    }

    public String getAnesthesiSecondAssistant() {
        return anesthesiSecondAssistant;
    }

    public void setAnesthesiSecondAssistant(String anesthesiSecondAssistant) {
        this.anesthesiSecondAssistant = anesthesiSecondAssistant;
    }

    public String getAnesthesiSecondAssistantId() {
        return anesthesiSecondAssistantId;
    }

    public void setAnesthesiSecondAssistantId(String anesthesiSecondAssistantId) {
        this.anesthesiSecondAssistantId = anesthesiSecondAssistantId;
    }

    public String getAnesthesiaDoc() {
        return anesthesiaDoc;
    }

    public void setAnesthesiaDoc(String anesthesiaDoc) {
        this.anesthesiaDoc = anesthesiaDoc;
    }

    public String getAnesthesiaDocId() {
        return anesthesiaDocId;
    }

    public void setAnesthesiaDocId(String anesthesiaDocId) {
        this.anesthesiaDocId = anesthesiaDocId;
    }

    public String getCircuitNurseId() {
        return circuitNurseId;
    }

    public void setCircuitNurseId(String circuitNurseId) {
        this.circuitNurseId = circuitNurseId;
    }

    public String getCircuitNurseName() {
        return circuitNurseName;
    }

    public void setCircuitNurseName(String circuitNurseName) {
        this.circuitNurseName = circuitNurseName;
    }

    public String getFirstAssistant() {
        return firstAssistant;
    }

    public void setFirstAssistant(String firstAssistant) {
        this.firstAssistant = firstAssistant;
    }

    public String getFirstAssistantId() {
        return firstAssistantId;
    }

    public void setFirstAssistantId(String firstAssistantId) {
        this.firstAssistantId = firstAssistantId;
    }

    public String getHealCondition() {
        return healCondition;
    }

    public void setHealCondition(String healCondition) {
        this.healCondition = healCondition;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    /**
     * Returns a primitive, so it never yields null, while each string getter here returns null
     * until its setter is called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIncisionLevel() {
        return incisionLevel;
    }

    public void setIncisionLevel(String incisionLevel) {
        this.incisionLevel = incisionLevel;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getOperaAnaType() {
        return operaAnaType;
    }

    public void setOperaAnaType(String operaAnaType) {
        this.operaAnaType = operaAnaType;
    }

    public String getOperaCode() {
        return operaCode;
    }

    public void setOperaCode(String operaCode) {
        this.operaCode = operaCode;
    }

    /**
     * Returns the date string exactly as last set; parsing is left to the caller.
     */
    public String getOperaDate() {
        return operaDate;
    }

    public void setOperaDate(String operaDate) {
        this.operaDate = operaDate;
    }

    public String getOperaDeptCode() {
        return operaDeptCode;
    }

    public void setOperaDeptCode(String operaDeptCode) {
        this.operaDeptCode = operaDeptCode;
    }

    public String getOperaDeptName() {
        return operaDeptName;
    }

    public void setOperaDeptName(String operaDeptName) {
        this.operaDeptName = operaDeptName;
    }

    public String getOperaDoc() {
        return operaDoc;
    }

    public void setOperaDoc(String operaDoc) {
        this.operaDoc = operaDoc;
    }

    public String getOperaDocId() {
        return operaDocId;
    }

    public void setOperaDocId(String operaDocId) {
        this.operaDocId = operaDocId;
    }

    public String getOperaEndTime() {
        return operaEndTime;
    }

    public void setOperaEndTime(String operaEndTime) {
        this.operaEndTime = operaEndTime;
    }

    public String getOperaLevel() {
        return operaLevel;
    }

    public void setOperaLevel(String operaLevel) {
        this.operaLevel = operaLevel;
    }

    public String getOperaName() {
        return operaName;
    }

    public void setOperaName(String operaName) {
        this.operaName = operaName;
    }

    public String getOperaPosition() {
        return operaPosition;
    }

    public void setOperaPosition(String operaPosition) {
        this.operaPosition = operaPosition;
    }

    public String getOperaRequirement() {
        return operaRequirement;
    }

    public void setOperaRequirement(String operaRequirement) {
        this.operaRequirement = operaRequirement;
    }

    public String getOperaRoom() {
        return operaRoom;
    }

    public void setOperaRoom(String operaRoom) {
        this.operaRoom = operaRoom;
    }

    public String getOperaSeq() {
        return operaSeq;
    }

    public void setOperaSeq(String operaSeq) {
        this.operaSeq = operaSeq;
    }

    public String getOperaStartTime() {
        return operaStartTime;
    }

    public void setOperaStartTime(String operaStartTime) {
        this.operaStartTime = operaStartTime;
    }

    public String getOperaState() {
        return operaState;
    }

    public void setOperaState(String operaState) {
        this.operaState = operaState;
    }

    public String getOperaTable() {
        return operaTable;
    }

    public void setOperaTable(String operaTable) {
        this.operaTable = operaTable;
    }

    public String getOtherstaffId() {
        return otherstaffId;
    }

    public void setOtherstaffId(String otherstaffId) {
        this.otherstaffId = otherstaffId;
    }

    public String getOtherstaffName() {
        return otherstaffName;
    }

    public void setOtherstaffName(String otherstaffName) {
        this.otherstaffName = otherstaffName;
    }

    public String getPatDeptCode() {
        return patDeptCode;
    }

    public void setPatDeptCode(String patDeptCode) {
        this.patDeptCode = patDeptCode;
    }

    public String getPatDeptName() {
        return patDeptName;
    }

    public void setPatDeptName(String patDeptName) {
        this.patDeptName = patDeptName;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getPatSecondDeptCode() {
        return patSecondDeptCode;
    }

    public void setPatSecondDeptCode(String patSecondDeptCode) {
        this.patSecondDeptCode = patSecondDeptCode;
    }

    public String getPatSecondDeptName() {
        return patSecondDeptName;
    }

    public void setPatSecondDeptName(String patSecondDeptName) {
        this.patSecondDeptName = patSecondDeptName;
    }

    public String getRecordFlow() {
        return recordFlow;
    }

    public void setRecordFlow(String recordFlow) {
        this.recordFlow = recordFlow;
    }

    public String getScrubNurseId() {
        return scrubNurseId;
    }

    public void setScrubNurseId(String scrubNurseId) {
        this.scrubNurseId = scrubNurseId;
    }

    public String getScrubNurseName() {
        return scrubNurseName;
    }

    public void setScrubNurseName(String scrubNurseName) {
        this.scrubNurseName = scrubNurseName;
    }

    public String getSecondAssistant() {
        return secondAssistant;
    }

    public void setSecondAssistant(String secondAssistant) {
        this.secondAssistant = secondAssistant;
    }

    public String getSecondAssistantId() {
        return secondAssistantId;
    }

    public void setSecondAssistantId(String secondAssistantId) {
        this.secondAssistantId = secondAssistantId;
    }
}
