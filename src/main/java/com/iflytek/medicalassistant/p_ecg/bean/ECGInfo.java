/*
 * Holds one electrocardiogram record as a flat set of String fields, each with a plain getter and
 * setter. ECGFragment builds a list of these from the server's JSON with Gson and hands that list
 * to ECGAdapter. Gson matches JSON keys to the declared field names, because no annotation renames
 * them, so a field's exact spelling is its wire key. Nothing here parses, checks or converts a
 * value: codes, states and dates stay as the server sent them, and a key missing from the response
 * leaves its field null.
 */
package com.iflytek.medicalassistant.p_ecg.bean;

/**
 * Gson creates each instance through the implicit no-argument constructor and then sets fields
 * directly, so adding a constructor with parameters and no no-argument one changes how records are
 * built.
 */
public class ECGInfo {
    private String id;
    private String chkId;//心电id
    /**
     * ECGFragment sends this as the appId parameter when it asks for the record's image list, and
     * passes it on as the APP_ID extra when it opens the PDF viewer.
     */
    private String appId;
    private String orderId;//开单单号
    private String patId;//就诊ID
    private String hosID;//医院ID
    private String patName;//患者姓名
    private String patSex;//患者性别
    /**
     * The server key must be spelled exactly like this field, since Gson maps by field name;
     * renaming the field alone makes every record arrive with this value null.
     */
    private String patBitrh;//患者出生日期
    private String chkType;//检查类别
    private String chkChildtype;//子检查类别
    /**
     * ECGFragment uses this text as the title of whichever viewer a tap opens: the web page, the
     * PDF viewer or the image pager.
     */
    private String chkParamName;//检查项目名称
    private String specimenInDate;
    private String clinicState;//临床状态
    private String chkSign;
    private String assayResult;//检验结果
    private String clinicDiag;//临床诊断
    private String otherDiag;//其它诊断
    private String chkWays;
    private String chkGrp;//小组ID
    private String chkTools;
    private String permDpt;//科室
    private String patFrom;//患者来源
    private String frgMedicalUnit;//转入医疗机构
    /**
     * This and the other date and time fields below are raw strings; no code in this class parses
     * or compares them, so their format is whatever the response carries.
     */
    private String appDate;//申报日期
    private String appDpt;//申报科室
    private String appDoc;//申报医生
    private String appNote;//申报意见
    /**
     * Spelled as the server key must be; Gson will not match a corrected spelling to the existing
     * JSON.
     */
    private String apponitDate;//申请日期
    private String notice;//通知时间
    private String chkDate;//检查时间
    private String reportDate;//报告时间
    private String opUser;//操作人
    private String reportUser;//报告医生
    private String approveUser;//审核医生
    private String chkResultState;//报告结果状态
    /**
     * ECGFragment branches on this value: if it is not blank, a tap opens it directly in the web
     * activity; if it is blank or null, the tap requests the image list by appId instead.
     */
    private String opAccept;//心电结果H5链接地址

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

    public String getOpAccept() {
        return opAccept;
    }

    public void setOpAccept(String opAccept) {
        this.opAccept = opAccept;
    }
}
