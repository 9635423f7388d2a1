/*
 * Holds one exam or lab record that can be quoted into a medical record, with patient, request,
 * report and operation data kept as strings, plus UI state for selecting and rendering three
 * quotable parts: exam result, lab result and clinical diagnosis. Each part has a parallel set of
 * four members: a checked flag, a first-brace-block flag, the text before the brace and a prebuilt
 * span. Every accessor reads or writes exactly one field, so callers keep each set consistent
 * themselves.
 */
package com.iflytek.medicalassistant.p_emr.bean;

import android.text.SpannableStringBuilder;

public class QuoteCheckItem {
    /**
     * Although described as an auto-increment id, it is a String: comparing two ids as text puts
     * "10" before "9", so parse first when order matters.
     */
    private String id;   // 一条检验检查数据的自增id
    private String chkId;     // 检查ID: 流水号
    private String appId;     // 申请记录唯一标识
    private String orderId; // 检验检查 ID
    private String patId;     // 病人ID
    private String hosID;     // 住院号
    private String patName;   // 病人姓名
    private String patSex;    // 病人性别
    private String patBitrh;  // 出生日期
    private String chkType;   // 检查分类
    /**
     * Compare with "1".equals(chkChildtype); the value is text and may be null.
     */
    private String chkChildtype; //检查子分类 1 出院患者检验
    private String chkParamName; //检查名称
    private String specimenInDate; //标本采集时间
    private String clinicState; //急诊标记
    private String chkSign;    //阳性符号
    /**
     * Lab result text; the content members below hold its selection and brace rendering.
     */
    private String assayResult;//检验结果
    private String clinicDiag; //临床诊断
    private String otherDiag; //其他诊断
    private String chkWays;   //检查方法
    private String chkGrp;    //检查部位
    private String chkTools;  //检测工具
    private String permDpt;   //开单科室
    private String patFrom;   //检查单来源
    private String frgMedicalUnit; //外送医院
    private String appDate;   //申请日期
    private String appDpt; //申请科室
    private String appDoc; //申请医生
    private String appNote; //申请备注
    private String apponitDate;
    private String notice; //住院有效期(life_day*24)
    private String chkDate; //实施日期
    private String reportDate; //报告日期
    private String opUser; //采集人员，使用者
    private String reportUser; //报告人id
    private String approveUser; //审核人id
    private String chkResultState; //检查状态
    /**
     * Count held as text; parse it before doing arithmetic.
     */
    private String chkImgNum; //块数/检查次数
    private String opTime; //操作时间
    private String opType; //接口操作类型
    /**
     * setOpAccept stores any string; the I/D/U codes are a convention that is not enforced here.
     */
    private String opAccept; //有效标识，增行I,删除D,更新U，写入标识
    /**
     * An int that stays 0 until setChoose is called; nothing here limits it to two values.
     */
    private int choose; // 是否被勾选(点击检验检查项之后)

    /**
     * Both checked flags start false, so a new item has no result part selected.
     */
    private boolean isWatchCheck = false; // 检查结果是否被勾选
    private boolean isContentCheck = false;// 检验结果是否被勾选

    /**
     * No initializer, so an item starts collapsed (false), unlike CaseGroup, which starts
     * expanded.
     */
    private boolean isExpand; // 检查项是否展开

    /**
     * The bigBang flags start false; setting one does not fill the matching BigContent or
     * BigSpanStr field, so the caller sets all of them.
     */
    private boolean isWatchBigBang = false;    //检查结果是否是大括号的第一块(判断依据是否有大括号)
    private boolean isContentBigBang = false;   //检验结果是否是大括号的第一块(判断依据是否有大括号)

    // 临床诊断相关检查项绑定模板
    private boolean isDiagnoseCheck = false; // 临床诊断是否被勾选
    private boolean isDiagnoseBigBang = false;    //临床诊断是否是大括号的第一块(判断依据是否有大括号)

    private String watchBigContent; //检查结果大括号前面的文本内容
    /**
     * The span builder is mutable and stored by reference, so edits made through
     * getWatchBigSpanStr change this item's value too.
     */
    private SpannableStringBuilder watchBigSpanStr; //检查结果上拼接好的弹出框内容

    /**
     * Null until set, like the other brace texts; the lab part's fields work the same way as the
     * exam part's.
     */
    private String contentBigContent;   //检验结果大括号前面的文本内容(检验结果大括号前面的文本内容)
    private SpannableStringBuilder contentBigSpanStr; //检验结果上拼接好的弹出框内容(检验结果上拼接好的弹出框内容)

    private String diagnoseBigContent; //临床诊断大括号前面的文本内容（临床诊断大括号前面的文本内容）
    /**
     * Null until setDiagnoseBigSpanStr runs, so readers have to handle null before appending.
     */
    private SpannableStringBuilder diagnoseBigSpanStr; //临床诊断上拼接好的弹出框内容

    /**
     * Returns the string id as stored; no conversion or default is applied.
     */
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

    /**
     * Returns the raw diagnosis text; the text before the diagnosis brace and its span are kept
     * separately in diagnoseBigContent and diagnoseBigSpanStr.
     */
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
     * Returns the raw selection value, which is 0 for an item never passed to setChoose.
     */
    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    /**
     * Reports the expand flag; for a new item this is false.
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Only flips the stored flag; nothing else in the item changes.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isWatchCheck() {
        return isWatchCheck;
    }

    /**
     * Changing the checked state leaves isWatchBigBang, watchBigContent and watchBigSpanStr
     * untouched.
     */
    public void setWatchCheck(boolean watchCheck) {
        isWatchCheck = watchCheck;
    }

    public boolean isContentCheck() {
        return isContentCheck;
    }

    /**
     * Like setWatchCheck, this changes only the lab-result flag, not its brace text or span.
     */
    public void setContentCheck(boolean contentCheck) {
        isContentCheck = contentCheck;
    }

    public boolean isWatchBigBang() {
        return isWatchBigBang;
    }

    /**
     * Marks the exam result as the first brace block; watchBigContent and watchBigSpanStr are set
     * by separate calls.
     */
    public void setWatchBigBang(boolean watchBigBang) {
        isWatchBigBang = watchBigBang;
    }

    public String getWatchBigContent() {
        return watchBigContent;
    }

    public void setWatchBigContent(String watchBigContent) {
        this.watchBigContent = watchBigContent;
    }

    /**
     * Returns the stored builder itself, not a copy; null if never set.
     */
    public SpannableStringBuilder getWatchBigSpanStr() {
        return watchBigSpanStr;
    }

    /**
     * Keeps the caller's builder object, so later edits by the caller show up here.
     */
    public void setWatchBigSpanStr(SpannableStringBuilder watchBigSpanStr) {
        this.watchBigSpanStr = watchBigSpanStr;
    }

    public boolean isContentBigBang() {
        return isContentBigBang;
    }

    public void setContentBigBang(boolean contentBigBang) {
        isContentBigBang = contentBigBang;
    }

    public String getContentBigContent() {
        return contentBigContent;
    }

    public void setContentBigContent(String contentBigContent) {
        this.contentBigContent = contentBigContent;
    }

    /**
     * Same reference semantics as getWatchBigSpanStr: the builder is shared with whoever set it.
     */
    public SpannableStringBuilder getContentBigSpanStr() {
        return contentBigSpanStr;
    }

    public void setContentBigSpanStr(SpannableStringBuilder contentBigSpanStr) {
        this.contentBigSpanStr = contentBigSpanStr;
    }

    public boolean isDiagnoseCheck() {
        return isDiagnoseCheck;
    }

    /**
     * Changes only the diagnosis checked flag; the diagnosis text and span are unaffected.
     */
    public void setDiagnoseCheck(boolean diagnoseCheck) {
        isDiagnoseCheck = diagnoseCheck;
    }

    public boolean isDiagnoseBigBang() {
        return isDiagnoseBigBang;
    }

    /**
     * Marking the diagnosis as the first brace block does not fill diagnoseBigContent or
     * diagnoseBigSpanStr.
     */
    public void setDiagnoseBigBang(boolean diagnoseBigBang) {
        isDiagnoseBigBang = diagnoseBigBang;
    }

    public String getDiagnoseBigContent() {
        return diagnoseBigContent;
    }

    /**
     * Stores the text before the diagnosis brace as given; passing null clears it.
     */
    public void setDiagnoseBigContent(String diagnoseBigContent) {
        this.diagnoseBigContent = diagnoseBigContent;
    }

    public SpannableStringBuilder getDiagnoseBigSpanStr() {
        return diagnoseBigSpanStr;
    }

    /**
     * Shares the builder object with the caller rather than copying it.
     */
    public void setDiagnoseBigSpanStr(SpannableStringBuilder diagnoseBigSpanStr) {
        this.diagnoseBigSpanStr = diagnoseBigSpanStr;
    }

}
