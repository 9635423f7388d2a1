/*
 * Pairs a date string with a list of OperationListBean surgery records. The nested bean carries
 * each surgery's fields as plain properties, and every getter and setter reads or assigns its
 * field directly. The adapter reads a subset to fill its rows: start time, department, room,
 * table, operation name, anesthesia type, requirement, bed, patient name, staff names and
 * second-level department. Nothing here validates, trims or converts, so nulls and string formats
 * pass through unchanged.
 */
package com.iflytek.medicalassistant.operation.bean;

import java.util.List;

public class SurgeryInfo {
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String date;
    /**
     * Its element type matches the adapter's constructor parameter, so this list can be passed
     * straight to it. It is null until set.
     */
    private List<OperationListBean> operationList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<OperationListBean> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<OperationListBean> operationList) {
        this.operationList = operationList;
    }

    /**
     * Static, so records can be created without an enclosing SurgeryInfo instance.
     */
    public static class OperationListBean {
        /**
         * anesthesiFirstAssistant : 麻醉一助名
         * anesthesiFirstAssistantId : 麻醉一助id
         * anesthesiSecondAssistant : 麻醉二助名
         * anesthesiSecondAssistantId : 麻醉二助id
         * anesthesiaDoc : 麻醉医生名
         * anesthesiaDocId : 麻醉医生id
         * circuitNurseId : 巡回护士id
         * circuitNurseName : 巡回护士名
         * firstAssistant : 一助名
         * firstAssistantId : 一助id
         * healCondition : 愈合情况
         * hosBedNum : 床号
         * hosId : 住院号
         * id : id
         * incisionLevel : 切口等级
         * opTime : 手术时长
         * operaAnaType : 麻醉方式
         * operaCode : 手术编号
         * operaDate : 手术日期
         * operaDeptCode : 手术科室编号
         * operaDeptName : 手术科室名
         * operaDoc : 医生名
         * operaDocId : 医生id
         * operaEndTime : 结束时间
         * operaLevel : 手术分级
         * operaName : 手术名称
         * operaPosition : 手术体位
         * operaRequirement : 手术要求
         * operaRoom : 手术房间号
         * operaSeq : 手术次序
         * operaStartTime : 开始时间
         * operaState : 手术状态
         * operaTable : 手术床号
         * otherstaffId : 其他工作人员id
         * otherstaffName : 其他工作人员名
         * patDeptCode : 患者科室编号
         * patDeptName : 患者科室名称
         * patId : 患者id
         * patName : 患者姓名
         * patSecondDeptCode : 二级科室id
         * patSecondDeptName : 二级科室名
         * recordFlow : 历次手术流水号
         * scrubNurseId : 洗手护士id
         * scrubNurseName : 洗手护士名
         * secondAssistant : 二助名
         * secondAssistantId : 二助id
         */

        private String anesthesiFirstAssistant;
        /**
         * Each staff member's id is kept as a separate string next to the name; the adapter
         * displays only the names.
         */
        private String anesthesiFirstAssistantId;
        private String anesthesiSecondAssistant;
        private String anesthesiSecondAssistantId;
        private String anesthesiaDoc;
        private String anesthesiaDocId;
        private String circuitNurseId;
        private String circuitNurseName;
        private String firstAssistant;
        private String firstAssistantId;
        private String healCondition;
        /**
         * Held as a string; the adapter appends "床" to it for display, without any numeric
         * handling.
         */
        private String hosBedNum;
        private String hosId;
        /**
         * The only non-String field: it defaults to 0 when never set, while the String fields
         * default to null.
         */
        private int id;
        private String incisionLevel;
        /**
         * Kept as text; nothing here does arithmetic on it.
         */
        private String opTime;
        private String operaAnaType;
        private String operaCode;
        private String operaDate;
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
        private String operaSeq;
        /**
         * The adapter slices characters 11 to 15 of this string, so it needs at least 16
         * characters. A shorter or null value makes the adapter hide that row's time header.
         */
        private String operaStartTime;
        private String operaState;
        private String operaTable;
        private String otherstaffId;
        private String otherstaffName;
        private String patDeptCode;
        private String patDeptName;
        private String patId;
        private String patName;
        private String patSecondDeptCode;
        private String patSecondDeptName;
        private String recordFlow;
        private String scrubNurseId;
        private String scrubNurseName;
        private String secondAssistant;
        private String secondAssistantId;

        /**
         * The adapter joins this as the second anesthesia name after the anesthetist, or as the
         * first when there is no anesthetist.
         */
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

        /**
         * Appended last in the anesthesia team text, after the anesthetist and first anesthesia
         * assistant when present.
         */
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

        /**
         * When non-blank, it leads the anesthesia team text; otherwise the assistants start it
         * with no leading separator.
         */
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

        /**
         * Shown after the scrub nurse, or alone when there is no scrub nurse.
         */
        public String getCircuitNurseName() {
            return circuitNurseName;
        }

        public void setCircuitNurseName(String circuitNurseName) {
            this.circuitNurseName = circuitNurseName;
        }

        /**
         * Joined after the surgeon in the surgical team text, or placed first when the surgeon is
         * blank.
         */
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

        /**
         * The adapter shows this with "床" appended.
         */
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

        /**
         * Shown as-is in the anesthesia-type view.
         */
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

        /**
         * Shown in the operating-address view, which sits with the room and table views in the
         * row.
         */
        public String getOperaDeptName() {
            return operaDeptName;
        }

        public void setOperaDeptName(String operaDeptName) {
            this.operaDeptName = operaDeptName;
        }

        /**
         * When non-blank, it leads the surgical team text and assistants follow with "、".
         */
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

        /**
         * Shown as-is as the row's operation name.
         */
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

        /**
         * Shown as-is in the surgery-requirement view.
         */
        public String getOperaRequirement() {
            return operaRequirement;
        }

        public void setOperaRequirement(String operaRequirement) {
            this.operaRequirement = operaRequirement;
        }

        /**
         * Shown in the spare-room view of the row.
         */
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

        /**
         * The adapter calls this twice per bind: once for this record and once for the previous
         * one when the position is above 0.
         */
        public String getOperaStartTime() {
            return operaStartTime;
        }

        /**
         * Any string is accepted here; its length only matters later, when the adapter slices it
         * during binding.
         */
        public void setOperaStartTime(String operaStartTime) {
            this.operaStartTime = operaStartTime;
        }

        public String getOperaState() {
            return operaState;
        }

        public void setOperaState(String operaState) {
            this.operaState = operaState;
        }

        /**
         * Shown in the operating-table view of the row.
         */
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

        /**
         * Shown as-is as the row's patient name.
         */
        public String getPatName() {
            return patName;
        }

        public void setPatName(String patName) {
            this.patName = patName;
        }

        public String getPatSecondDeptCode() {
            return patSecondDeptCode;
        }

        public void setPatSecondDeptCode(String patSecondDeptCode) {
            this.patSecondDeptCode = patSecondDeptCode;
        }

        /**
         * The adapter shows this name in the surgery-section view, not the patient department
         * name.
         */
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

        /**
         * When non-blank, it leads the nurse text and the circuit nurse follows with "、".
         */
        public String getScrubNurseName() {
            return scrubNurseName;
        }

        public void setScrubNurseName(String scrubNurseName) {
            this.scrubNurseName = scrubNurseName;
        }

        /**
         * Appended last in the surgical team text, after the surgeon and first assistant when
         * present.
         */
        public String getSecondAssistant() {
            return secondAssistant;
        }

        public void setSecondAssistant(String secondAssistant) {
            this.secondAssistant = secondAssistant;
        }

        /**
         * The adapter reads only the second assistant's name, not this id.
         */
        public String getSecondAssistantId() {
            return secondAssistantId;
        }

        public void setSecondAssistantId(String secondAssistantId) {
            this.secondAssistantId = secondAssistantId;
        }
    }
}
