/*
 * Holds the content of one notice as a flat set of string fields with a getter/setter pair for
 * each and no other logic. Patient fields (id, name, age, sex, department, bed) sit beside
 * hospital ids, message text (title, message, result, release date) and a block of
 * surgery-arrangement fields for staff, room, table and start time, plus specimen fields. No field
 * is checked or derived from another. Each setter stores its argument as given, null included, and
 * each getter returns the stored reference, so a field that was never set reads as null. Callers
 * fill whichever subset a notice needs, and no call order is required.
 */
package com.iflytek.medicalassistant.domain;

public class NoticeContentInfo {
    private String identity;
    private String patId;
    private String patDeptName;//科室
    private String patSecondDeptName;//二级科室
    private String hosId;
    private String hosCode;
    private String tempId;//模板id
    private String patHosCheckDesc;
    private String bedNum;
    /**
     * Free text: no setter or getter compares it with a fixed set of values, so any string is
     * accepted.
     */
    private String pushType;
    /**
     * The underscore in the name is also in the accessor names, so a mapper that works by field
     * name, such as Gson, reads and writes the key navbar_title.
     */
    private String navbar_title;//跳转页面的  标题

    /**
     * The accessors are spelled getBc_State/setBc_State with a capital S. Bean introspection
     * therefore sees a property bc_State, while field-based mapping sees bc_state. Renaming either
     * one changes only one of these two views.
     */
    private String bc_state;
    private String title;
    private String message;
    /**
     * Kept separately from patName, patAge and patSex: nothing builds it from them or keeps it in
     * step with them, so each must be set on its own.
     */
    private String patInfo;
    private String patName;
    /**
     * A String, not a number, so no range check or arithmetic is possible here; "45" and "45岁" are
     * both stored unchanged.
     */
    private String patAge;
    private String patSex;
    private String result;
    /**
     * Like operaDate, dateMsg and operaStartTime, it is a plain string that is never parsed; its
     * format is whatever the code filling it supplies.
     */
    private String releaseDate;
    private String operaRequirement;//申请  要求
    private String operaDate;//手术申请要求的手术日期
    private String operaLocation;//手术地点
    private String operaName;//手术名称
    private String operaAnaType;//麻醉类型
    private String operaDeptName;//手术科室名称
    private String dateMsg;//日期

    private String applyDeptName;//申请科室
    private String scrubNurseName;//洗手护士名称
    private String operaDoc;//手术医生
    private String firstAssistant;//一助
    private String secondAssistant;//二助
    private String operaRoom;//手术房间
    /**
     * Stored as text, so comparing table numbers as strings puts "10" before "9".
     */
    private String operaTable;//手术台次
    private String anesthesiaDoc;//麻醉医生
    private String anesthesiFirstAssistant ;//麻醉一助
    private String anesthesiSecondAssistant ;//麻醉二助
    private String circuitNurseName;//巡回护士
    private String operaStartTime;//手术时间（开始时间）

    private String specimen;//标本
    private String specimenDesc;//标本描述
    /**
     * Underscore naming as with navbar_title: the accessors keep it (getConsultation_type), and
     * field-name mapping uses the key consultation_type.
     */
    private String consultation_type;

    public String getNavbar_title() {
        return navbar_title;
    }

    public void setNavbar_title(String navbar_title) {
        this.navbar_title = navbar_title;
    }

    public String getPushType() { return pushType; }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getPatHosCheckDesc() {
        return patHosCheckDesc;
    }

    public void setPatHosCheckDesc(String patHosCheckDesc) {
        this.patHosCheckDesc = patHosCheckDesc;
    }

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getBedNum() {
        return bedNum;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOperaDate() {
        return operaDate;
    }

    public void setOperaDate(String operaDate) {
        this.operaDate = operaDate;
    }

    public String getDateMsg() {
        return dateMsg;
    }

    public void setDateMsg(String dateMsg) {
        this.dateMsg = dateMsg;
    }

    public String getOperaLocation() {
        return operaLocation;
    }

    public void setOperaLocation(String operaLocation) {
        this.operaLocation = operaLocation;
    }

    public String getPatInfo() {
        return patInfo;
    }

    public void setPatInfo(String patInfo) {
        this.patInfo = patInfo;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getConsultation_type() {
        return consultation_type;
    }

    public void setConsultation_type(String consultation_type) {
        this.consultation_type = consultation_type;
    }

    /**
     * Returns the bc_state field despite the different capitalisation in the method name. Callers
     * must use this spelling, because no getBc_state exists.
     */
    public String getBc_State() {
        return bc_state;
    }

    /**
     * Stores into bc_state. A tool that derives the property name from this setter looks for
     * bc_State, not bc_state.
     */
    public void setBc_State(String bc_state) {
        this.bc_state = bc_state;
    }

    public String getApplyDeptName() {
        return applyDeptName;
    }

    public void setApplyDeptName(String applyDeptName) {
        this.applyDeptName = applyDeptName;
    }

    public String getAnesthesiFirstAssistant() {
        return anesthesiFirstAssistant;
    }

    public void setAnesthesiFirstAssistant(String anesthesiFirstAssistant) {
        this.anesthesiFirstAssistant = anesthesiFirstAssistant;
    }

    public String getAnesthesiSecondAssistant() {
        return anesthesiSecondAssistant;
    }

    public void setAnesthesiSecondAssistant(String anesthesiSecondAssistant) {
        this.anesthesiSecondAssistant = anesthesiSecondAssistant;
    }

    public String getAnesthesiaDoc() {
        return anesthesiaDoc;
    }

    public void setAnesthesiaDoc(String anesthesiaDoc) {
        this.anesthesiaDoc = anesthesiaDoc;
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

    public String getOperaAnaType() {
        return operaAnaType;
    }

    public void setOperaAnaType(String operaAnaType) {
        this.operaAnaType = operaAnaType;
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

    public String getOperaName() {
        return operaName;
    }

    public void setOperaName(String operaName) {
        this.operaName = operaName;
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

    public String getOperaStartTime() {
        return operaStartTime;
    }

    public void setOperaStartTime(String operaStartTime) {
        this.operaStartTime = operaStartTime;
    }

    public String getOperaTable() {
        return operaTable;
    }

    public void setOperaTable(String operaTable) {
        this.operaTable = operaTable;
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

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getSpecimen() {
        return specimen;
    }

    public void setSpecimen(String specimen) {
        this.specimen = specimen;
    }

    public String getSpecimenDesc() {
        return specimenDesc;
    }

    public void setSpecimenDesc(String specimenDesc) {
        this.specimenDesc = specimenDesc;
    }

    public String getPatDeptName() {
        return patDeptName;
    }

    public void setPatDeptName(String patDeptName) {
        this.patDeptName = patDeptName;
    }

    public String getPatSecondDeptName() {
        return patSecondDeptName;
    }

    public void setPatSecondDeptName(String patSecondDeptName) {
        this.patSecondDeptName = patSecondDeptName;
    }
}
