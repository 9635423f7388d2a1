/*
 * Holds one pathology report as returned by the list request, filled by Gson from the response
 * JSON and turned back into JSON by the list screen to pass to the detail screen. Apart from the
 * two sections below, the fields are patient and report identity, state and diagnosis text, each
 * with a plain getter and setter.
 */
package com.iflytek.medicalassistant.p_pathology;

public  class  PathologyInfo{
    /**
     * Gson matches fields by name with no annotations, so renaming any field here stops it from
     * being filled from the server JSON and changes the JSON passed to the detail screen; a
     * numeric id missing from the JSON stays 0.
     */
    private long pisId;
    private String pathyId;
    private String stateCode;
    /**
     * Both state fields are kept as strings exactly as they arrive; nothing here checks that they
     * agree.
     */
    private String stateVal;
    private String patName;
    private String sex;


    /**
     * Age is kept as text, so any unit or format it carries is kept as received.
     */
    private String age;
    private String hosId;
    private String clinicId;
    private String appId;
    private String pathyDiag;

        /*-------------------标本采集信息---------------------------*/
    private String testUnit;
    private String testDpt;
    private String testDoc;
    private String testTime;
    private String specName;

        /*-------------------送检信息-----------------------------*/
    private String clinicDiag;
    /**
     * Field names are the JSON keys and must keep their exact spelling, odd ones included.
     */
    private String grossApperence;
    private String microImgNum;
    private String genImgNum;
    private String relations;
    private String libaryClass;
    /**
     * Dates and times are plain strings, neither parsed nor checked here.
     */
    private String rptDate;

        /*-------------------适配诊断信息-----------------------------*/

    private String boosUser;
    private String firstDiagDoc;
    private String diagDoc;
    private String auditDoc;

    /**
     * The list screen compares this to "pdf" to choose the PDF viewer over the detail screen, and
     * a null value takes the detail path.
     */
    private String note;//pdf
    /**
     * Used only when note is "pdf": passed as the imgURL extra, and its last path segment becomes
     * the local file name.
     */
    private String rptContent;//pdf_URL


    public long getPisId() {
        return pisId;
    }

    public void setPisId(long pisId) {
        this.pisId = pisId;
    }

    public String getPathyId() {
        return pathyId;
    }

    public void setPathyId(String pathyId) {
        this.pathyId = pathyId;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateVal() {
        return stateVal;
    }

    public void setStateVal(String stateVal) {
        this.stateVal = stateVal;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPathyDiag() {
        return pathyDiag;
    }

    public void setPathyDiag(String pathyDiag) {
        this.pathyDiag = pathyDiag;
    }

    public String getTestUnit() {
        return testUnit;
    }

    public void setTestUnit(String testUnit) {
        this.testUnit = testUnit;
    }

    public String getTestDpt() {
        return testDpt;
    }

    public void setTestDpt(String testDpt) {
        this.testDpt = testDpt;
    }

    public String getTestDoc() {
        return testDoc;
    }

    public void setTestDoc(String testDoc) {
        this.testDoc = testDoc;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getClinicDiag() {
        return clinicDiag;
    }

    public void setClinicDiag(String clinicDiag) {
        this.clinicDiag = clinicDiag;
    }

    public String getGrossApperence() {
        return grossApperence;
    }

    public void setGrossApperence(String grossApperence) {
        this.grossApperence = grossApperence;
    }

    public String getMicroImgNum() {
        return microImgNum;
    }

    public void setMicroImgNum(String microImgNum) {
        this.microImgNum = microImgNum;
    }

    public String getGenImgNum() {
        return genImgNum;
    }

    public void setGenImgNum(String genImgNum) {
        this.genImgNum = genImgNum;
    }

    public String getRelations() {
        return relations;
    }

    public void setRelations(String relations) {
        this.relations = relations;
    }

    public String getLibaryClass() {
        return libaryClass;
    }

    public void setLibaryClass(String libaryClass) {
        this.libaryClass = libaryClass;
    }

    public String getRptDate() {
        return rptDate;
    }

    public void setRptDate(String rptDate) {
        this.rptDate = rptDate;
    }

    public String getBoosUser() {
        return boosUser;
    }

    public void setBoosUser(String boosUser) {
        this.boosUser = boosUser;
    }

    public String getFirstDiagDoc() {
        return firstDiagDoc;
    }

    public void setFirstDiagDoc(String firstDiagDoc) {
        this.firstDiagDoc = firstDiagDoc;
    }

    public String getDiagDoc() {
        return diagDoc;
    }

    public void setDiagDoc(String diagDoc) {
        this.diagDoc = diagDoc;
    }

    public String getAuditDoc() {
        return auditDoc;
    }

    public void setAuditDoc(String auditDoc) {
        this.auditDoc = auditDoc;
    }

    /**
     * Read on each list click to pick which screen opens.
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * May be null when note is not "pdf"; the PDF path reads it and passes it on unchanged.
     */
    public String getRptContent() {
        return rptContent;
    }

    public void setRptContent(String rptContent) {
        this.rptContent = rptContent;
    }
}
