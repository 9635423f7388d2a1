/*
 * Holds one ECG record as a flat set of String fields, each with a plain getter and setter.
 * ECGFragment builds lists of it with Gson, which fills fields by matching JSON keys to these
 * field names. Renaming a field therefore changes which key it reads, and a key missing from the
 * reply leaves that field null. ECGAdapter displays several of the fields, and ECGFragment uses
 * others to choose and open a detail screen.
 */
package com.iflytek.medicalassistant.ui.patient.ecg.bean;

/**
 * No accessor here validates or converts anything. Every value is stored and returned exactly as
 * it was set, including null or blank strings.
 */
public class ECGInfo {

    private String id;
    private String chkId;
    /**
     * Sent as "appId" in the getEcgDetail request. It is also passed as the APP_ID extra to
     * EcgPdfViewActivity when the record's image URL contains "pdf".
     */
    private String appId;
    private String orderId;
    private String patId;
    private String hosID;
    private String patName;
    private String patSex;
    private String patBitrh;
    private String chkType;
    private String chkChildtype;
    /**
     * Used as the title text everywhere this record is shown. It is the row title in ECGAdapter
     * and the ECG_NAME, CHECK_TITLE or WEBURL_TITLE extra for the detail screens.
     */
    private String chkParamName;
    private String specimenInDate;
    private String clinicState;
    private String chkSign;
    private String assayResult;
    private String clinicDiag;
    private String otherDiag;
    private String chkWays;
    private String chkGrp;
    private String chkTools;
    private String permDpt;
    private String patFrom;
    private String frgMedicalUnit;
    /**
     * Kept as the raw string from the reply. ECGAdapter shows an empty string when it is blank,
     * and otherwise reformats it with DateUtils to yyyy-MM-dd.
     */
    private String appDate;
    private String appDpt;
    /**
     * Displayed unchanged in the adapter's apply-doctor TextView.
     */
    private String appDoc;
    private String appNote;
    private String apponitDate;
    private String notice;
    private String chkDate;
    private String reportDate;
    private String opUser;
    /**
     * Displayed unchanged in the adapter's report-doctor TextView.
     */
    private String reportUser;
    private String approveUser;
    /**
     * Displayed unchanged as the row's report status text.
     */
    private String chkResultState;
    /**
     * Chooses how a click opens the record. When StringUtils.isBlank reports it blank, ECGFragment
     * requests getEcgDetail by appId. Otherwise the value itself is loaded as the URL in
     * WebIntentActivity.
     */
    private String opAccept;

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

    /**
     * Returns the stored string without parsing. Date formatting happens only in the adapter.
     */
    public String getAppDate() {
        return appDate;
    }

    /**
     * Setting a blank value makes the adapter show an empty date rather than call DateUtils.
     */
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

    /**
     * The adapter passes this straight to setText.
     */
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
     * The adapter passes this straight to setText, so any wording shown comes from the server
     * reply.
     */
    public String getChkResultState() {
        return chkResultState;
    }

    public void setChkResultState(String chkResultState) {
        this.chkResultState = chkResultState;
    }

    /**
     * A blank result sends a click down the detail-request path instead of the web view.
     */
    public String getOpAccept() {
        return opAccept;
    }

    /**
     * Setting a non-blank value switches this record's click handling to opening that value as a
     * URL.
     */
    public void setOpAccept(String opAccept) {
        this.opAccept = opAccept;
    }
}
