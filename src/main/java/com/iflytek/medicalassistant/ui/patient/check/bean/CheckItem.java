/*
 * Carries one examination record for the list screen: patient identity, the request, scheduling
 * and report data, the people involved, state codes and the attached images. CheckFragment builds
 * these with a default Gson over TypeToken<List<CheckItem>>, which matches JSON keys to field
 * names, so a renamed field is left unfilled without any error. Every field is a String except
 * imageInfoList, choose and isExpand, and nothing here parses or checks a value. Because the class
 * has an implicit no-argument constructor, choose and isExpand keep their initial 0 and false
 * whenever the JSON has no matching key.
 */
package com.iflytek.medicalassistant.ui.patient.check.bean;

import java.util.List;

/**
 * @功能描述 : 检查列表
 */

public class CheckItem {
    /**
     * Kept beside chkId and orderId; nothing in this class relates the three to one another.
     */
    private String id;
    private String chkId;//检查id
    /**
     * Shares its name with CheckImageInfo.appId, but each is filled separately from its own JSON
     * object.
     */
    private String appId;
    private String orderId;
    private String patId;//patid
    private String hosID;//住院号
    private String patName;//姓名
    /**
     * Kept exactly as received; no code here maps it to a fixed set of values.
     */
    private String patSex;
    /**
     * Gson fills it only from a JSON key spelled patBitrh, so any rename must be matched by the
     * server's key.
     */
    private String patBitrh;
    private String chkType;//检查类型
    private String chkChildtype;//检查子类型
    private String chkParamName;//检查名称
    /**
     * A date held as text; this class assumes and checks no format.
     */
    private String specimenInDate;
    private String clinicState;//临床状态
    private String chkSign;
    private String assayResult;
    private String clinicDiag;//临床主诊断
    private String otherDiag;//临床其它诊断
    private String chkWays;//检查方式
    private String chkGrp;
    private String chkTools;//检查器械
    private String permDpt;
    private String patFrom;//病人来源
    private String frgMedicalUnit;//外单位

    /**
     * The request, appointment, exam and report dates are plain Strings, so comparing or sorting
     * them as they stand is lexical, not chronological.
     */
    private String appDate;//申请日期
    private String appDpt;//申请科室
    private String appDoc;//申请 医生
    private String appNote;//申请备注
    private String apponitDate;//预约时间
    private String notice;//注意事项
    private String chkDate;//检查日期
    private String reportDate;//报告日期

    /**
     * These three user fields hold whatever text the server sends; nothing here links them to the
     * logged-in user.
     */
    private String opUser;//操作者
    private String reportUser;//报告者
    private String approveUser;//审核者

    /**
     * Stored as text with no set of allowed values defined in this class.
     */
    private String chkResultState;//报告状态
    /**
     * A String rather than a number, and never synced with imageInfoList.size(), so the two can
     * disagree.
     */
    private String chkImgNum;//图片数量
    private String opTime;
    private String opType;
    private String opAccept;

    private String diagrptId;
    /**
     * Gson builds the nested CheckImageInfo objects from a JSON array under this key; the field
     * stays null, not empty, when the key is missing.
     */
    private List<CheckImageInfo> imageInfoList;
    /**
     * Stays 0 unless the JSON has a choose key or setChoose is called.
     */
    private int choose = 0;
    /**
     * Gson reads the JSON key isExpand for this field, because it maps fields rather than the
     * isExpand()/setExpand() accessors.
     */
    private boolean isExpand = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChkId() {
        return chkId;
    }

    public void setChkId(String chkId) {
        this.chkId = chkId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getHosID() {
        return hosID;
    }

    public void setHosID(String hosID) {
        this.hosID = hosID;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getPatBitrh() {
        return patBitrh;
    }

    public void setPatBitrh(String patBitrh) {
        this.patBitrh = patBitrh;
    }

    public String getChkType() {
        return chkType;
    }

    public void setChkType(String chkType) {
        this.chkType = chkType;
    }

    public String getChkChildtype() {
        return chkChildtype;
    }

    public void setChkChildtype(String chkChildtype) {
        this.chkChildtype = chkChildtype;
    }

    public String getChkParamName() {
        return chkParamName;
    }

    public void setChkParamName(String chkParamName) {
        this.chkParamName = chkParamName;
    }

    public String getSpecimenInDate() {
        return specimenInDate;
    }

    public void setSpecimenInDate(String specimenInDate) {
        this.specimenInDate = specimenInDate;
    }

    public String getClinicState() {
        return clinicState;
    }

    public void setClinicState(String clinicState) {
        this.clinicState = clinicState;
    }

    public String getChkSign() {
        return chkSign;
    }

    public void setChkSign(String chkSign) {
        this.chkSign = chkSign;
    }

    public String getAssayResult() {
        return assayResult;
    }

    public void setAssayResult(String assayResult) {
        this.assayResult = assayResult;
    }

    public String getClinicDiag() {
        return clinicDiag;
    }

    public void setClinicDiag(String clinicDiag) {
        this.clinicDiag = clinicDiag;
    }

    public String getOtherDiag() {
        return otherDiag;
    }

    public void setOtherDiag(String otherDiag) {
        this.otherDiag = otherDiag;
    }

    public String getChkWays() {
        return chkWays;
    }

    public void setChkWays(String chkWays) {
        this.chkWays = chkWays;
    }

    public String getChkGrp() {
        return chkGrp;
    }

    public void setChkGrp(String chkGrp) {
        this.chkGrp = chkGrp;
    }

    public String getChkTools() {
        return chkTools;
    }

    public void setChkTools(String chkTools) {
        this.chkTools = chkTools;
    }

    public String getPermDpt() {
        return permDpt;
    }

    public void setPermDpt(String permDpt) {
        this.permDpt = permDpt;
    }

    public String getPatFrom() {
        return patFrom;
    }

    public void setPatFrom(String patFrom) {
        this.patFrom = patFrom;
    }

    public String getFrgMedicalUnit() {
        return frgMedicalUnit;
    }

    public void setFrgMedicalUnit(String frgMedicalUnit) {
        this.frgMedicalUnit = frgMedicalUnit;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    public String getAppDpt() {
        return appDpt;
    }

    public void setAppDpt(String appDpt) {
        this.appDpt = appDpt;
    }

    public String getAppDoc() {
        return appDoc;
    }

    public void setAppDoc(String appDoc) {
        this.appDoc = appDoc;
    }

    public String getAppNote() {
        return appNote;
    }

    public void setAppNote(String appNote) {
        this.appNote = appNote;
    }

    public String getApponitDate() {
        return apponitDate;
    }

    public void setApponitDate(String apponitDate) {
        this.apponitDate = apponitDate;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getChkDate() {
        return chkDate;
    }

    public void setChkDate(String chkDate) {
        this.chkDate = chkDate;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getOpUser() {
        return opUser;
    }

    public void setOpUser(String opUser) {
        this.opUser = opUser;
    }

    public String getReportUser() {
        return reportUser;
    }

    public void setReportUser(String reportUser) {
        this.reportUser = reportUser;
    }

    public String getApproveUser() {
        return approveUser;
    }

    public void setApproveUser(String approveUser) {
        this.approveUser = approveUser;
    }

    public String getChkResultState() {
        return chkResultState;
    }

    public void setChkResultState(String chkResultState) {
        this.chkResultState = chkResultState;
    }

    /**
     * Callers that need a count must parse this String themselves and handle null or non-numeric
     * text.
     */
    public String getChkImgNum() {
        return chkImgNum;
    }

    public void setChkImgNum(String chkImgNum) {
        this.chkImgNum = chkImgNum;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getOpAccept() {
        return opAccept;
    }

    public void setOpAccept(String opAccept) {
        this.opAccept = opAccept;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Writes the isExpand field; the parameter is named differently, so no this. prefix is needed.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getDiagrptId() {
        return diagrptId;
    }

    public void setDiagrptId(String diagrptId) {
        this.diagrptId = diagrptId;
    }

    /**
     * Returns the stored list object itself, so changes made through it alter this item; it may be
     * null.
     */
    public List<CheckImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    /**
     * Keeps the caller's reference, not a copy; later changes to that list show up here.
     */
    public void setImageInfoList(List<CheckImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }
}
