/*
 * Holds one check or lab item with its patient, booking, report and image data, plus two UI fields
 * for expanded and selected state. Every data field is a String, including dates, counts and
 * states, so callers must parse and check for null themselves. The class does no validation or
 * conversion; each accessor reads or writes one field. The image list is stored and returned as
 * the same reference, so it is shared with the caller.
 */
package com.iflytek.medicalassistant.p_check.bean;

import java.util.List;

/**
 * 检查检验项目的信息
 *
 */
public class CheckItem {
    /**
     * A separate field from chkId, appId and orderId; setting one never changes the others.
     */
    private String id;
    /**
     * 检查id
     */
    private String chkId;
    /**
     * app编号
     */
    private String appId;
    /**
     * Kept as a plain String with no format checks.
     */
    private String orderId;
    /**
     * 病人id
     */
    private String patId;
    /**
     * 医院ID
     */
    private String hosID;
    /**
     * 病人名字
     */
    private String patName;
    /**
     * 病人性别
     */
    private String patSex;
    /**
     * 病人出生年月
     */
    private String patBitrh;
    /**
     * 检查类型
     */
    private String chkType;
    /**
     * 检查子类型
     */
    private String chkChildtype;
    /**
     * 检查名字
     */
    private String chkParamName;
    /**
     * 送检日期
     */
    private String specimenInDate;
    /**
     * 诊疗阶段
     */
    private String clinicState;
    /**
     * 标本
     */
    private String chkSign;

    /**
     * 检验结果
     */
    private String assayResult;
    /**
     * 临床诊断
     */
    private String clinicDiag;
    /**
     * 其他诊断
     */
    private String otherDiag;
    /**
     * 检查方式
     */
    private String chkWays;
    /**
     * 检查组
     */
    private String chkGrp;
    /**
     * 检查工具
     */
    private String chkTools;
    /**
     * Plain String with no documented meaning in this class.
     */
    private String permDpt;
    /**
     * 病人来源　
     */
    private String patFrom;
    /**
     * 外部医疗单位
     */
    private String frgMedicalUnit;
    /**
     * 预约日期
     */
    private String appDate;
    /**
     * 预约科室
     */
    private String appDpt;
    /**
     * 预约医生
     */
    private String appDoc;
    /**
     * 预约备注
     */
    private String appNote;
    /**
     * 预约时间
     */
    private String apponitDate;
    /**
     * 通知状态
     */
    private String notice;
    /**
     * 检查时间
     */
    private String chkDate;
    /**
     * 报告时间
     */
    private String reportDate;
    /**
     * 操作者
     */
    private String opUser;
    /**
     * 报告者
     */
    private String reportUser;
    /**
     * 批准者
     */
    private String approveUser;
    /**
     * 是否已经出现结果
     */
    private String chkResultState;
    /**
     * 图片数量
     */
    private String chkImgNum;
    /**
     * 操作时间
     */
    private String opTime;
    /**
     * Kept as a free String; no allowed values are set here.
     */
    private String opType;
    /**
     * Kept as a free String; no allowed values are set here.
     */
    private String opAccept;

    /**
     * 报告的id
     */
    private String diagrptId;
    /**
     * 图片列表
     */
    private List<CheckImageInfo> imageInfoList;
    /**
     * 是否扩展
     */
    private boolean isExpand = false;
    /**
     * 是否选中
     */
    private int choose = 0;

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

    /**
     * The apponitDate field is separate from appDate, so each must be set and read by its own
     * accessors.
     */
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

    /**
     * A String, not a boolean; this class defines no values for it.
     */
    public String getChkResultState() {
        return chkResultState;
    }

    public void setChkResultState(String chkResultState) {
        this.chkResultState = chkResultState;
    }

    /**
     * The image count is a String, so callers must parse it and handle null or non-numeric text
     * before using it as a number.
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

    /**
     * Starts at 0; the class puts no range on the values a caller stores.
     */
    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    /**
     * Starts false; only setExpand changes it, and the class never changes it itself.
     */
    public boolean isExpand() {
        return isExpand;
    }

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
     * Returns the stored list itself, not a copy, and null if never set, so a caller that edits
     * the list edits this item's data.
     */
    public List<CheckImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(List<CheckImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

}
