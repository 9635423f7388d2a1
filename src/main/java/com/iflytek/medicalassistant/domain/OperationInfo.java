/*
 * Models one date and the operations listed under it. OperationInfo holds the date string and a
 * list of OperationListBean records, and each bean is a flat record for one operation. A bean's
 * fields cover the patient (id, name, department codes and names, bed), scheduling (date, start
 * and end time, room, table, sequence), descriptors of the operation (name, code, level, position,
 * anaesthesia type, state) and staff. Each staff role is kept as a name field plus an Id field. No
 * method computes anything: every accessor reads or writes one field directly.
 */
package com.iflytek.medicalassistant.domain;

import java.util.List;

public class OperationInfo {

    /**
     * A plain string that is never parsed. Nothing checks that it matches the operaDate of the
     * beans in operationList.
     */
    private String date;
    /**
     * Null until it is set. The class never creates an empty list itself, so callers must check
     * for null before iterating.
     */
    private List<OperationListBean> operationList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this object.
     */
    public List<OperationListBean> getOperationList() {
        return operationList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setOperationList(List<OperationListBean> operationList) {
        this.operationList = operationList;
    }

    /**
     * Static, so a bean can be created without an enclosing OperationInfo. A reflective mapper
     * needs this to build list elements on its own.
     */
    public static class OperationListBean {

        /**
         * Department code and name are separate fields and nothing links them. Setting one leaves
         * the other unchanged, and the same holds for patDeptCode/patDeptName and
         * patSecondDeptCode/patSecondDeptName.
         */
        private String operaDeptCode;
        /**
         * Name/Id pairs such as circuitNurseId and circuitNurseName are set independently. A bean
         * can therefore carry an Id with a null name, or the other way round.
         */
        private String circuitNurseId;
        private String firstAssistantId;
        private String incisionLevel;
        private String secondAssistantId;
        private String anesthesiFirstAssistantId;
        private String hosBedNum;
        private String operaPosition;
        private String anesthesiaDoc;
        /**
         * Free text with no fixed set of values checked here.
         */
        private String operaState;
        /**
         * Held as a string, so ordering beans by it compares text: "10" sorts before "9" unless
         * the caller converts it to a number first.
         */
        private String operaSeq;
        private String operaLevel;
        private String operaTable;
        private String operaRoom;
        private String recordFlow;
        private String operaName;
        /**
         * Separate from operaStartTime and operaEndTime. None of the three is computed from the
         * others, so each must be filled on its own.
         */
        private String opTime;
        private String operaDeptName;
        private String hosId;
        private String operaRequirement;
        private String operaEndTime;
        private String operaAnaType;
        private String patName;
        private String circuitNurseName;
        private String operaDoc;
        private String anesthesiFirstAssistant;
        private String scrubNurseName;
        private String healCondition;
        private String operaStartTime;
        private String scrubNurseId;
        private String patSecondDeptName;
        /**
         * The only int field. When unset it defaults to 0 rather than null, so an id of 0 cannot
         * be told apart from a missing one.
         */
        private int id;
        /**
         * One string for the name and one for the Id, with no list, so this bean holds at most one
         * other-staff entry per field.
         */
        private String otherstaffId;
        private String anesthesiSecondAssistantId;
        private String anesthesiaDocId;
        private String otherstaffName;
        private String patId;
        private String operaCode;
        private String operaDate;
        private String patDeptName;
        private String secondAssistant;
        private String operaDocId;
        private String patDeptCode;
        private String anesthesiSecondAssistant;
        private String firstAssistant;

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

        public String getHosBedNum() {
            return hosBedNum;
        }

        public void setHosBedNum(String hosBedNum) {
            this.hosBedNum = hosBedNum;
        }

        public String getHosId() {
            return hosId;
        }

        public void setHosId(String hosId) {
            this.hosId = hosId;
        }

        /**
         * Returns 0 when setId was never called, because the field is a primitive int.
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

        public String getPatName() {
            return patName;
        }

        public void setPatName(String patName) {
            this.patName = patName;
        }

        /**
         * Reads patSecondDeptCode, which is declared after all the accessors. Java allows a field
         * anywhere in the class body, and its position does not affect access.
         */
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

        /**
         * Declared apart from the other fields but otherwise the same: a private string that is
         * null until setPatSecondDeptCode stores a value.
         */
        private String patSecondDeptCode;

    }
}
