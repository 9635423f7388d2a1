/*
 * Models one test request in the list: its identifiers, the specimen, the application's date,
 * doctor and department, the report status, the patient's name, sex and age, and the list of
 * TestDetailItem result rows. TestAllFragment parses each page of the server response into a List
 * of these with Gson and appends them to the adapter's list. It also serializes that list back to
 * JSON for the detail dialog. The isExpand and position fields hold view state that sits alongside
 * the parsed data.
 */
package com.iflytek.medicalassistant.p_test.bean;

import java.util.List;

public class TestItem {

    private int status;

    private String chkId;

    private String appId;

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    /**
     * Declared after its accessors; where a field sits in the class does not matter to Gson, which
     * maps JSON keys to field names.
     */
    private String orderSeq;
    private String barCode;
    private String priLevel;
    private String patId;
    private String hosId;
    private String specimen;
    private String specimenDesc;
    private String title;
    private String content;                 //申请内容


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getPriLevel() {
        return priLevel;
    }

    public void setPriLevel(String priLevel) {
        this.priLevel = priLevel;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    public String getAppDoc() {
        return appDoc;
    }

    public void setAppDoc(String appDoc) {
        this.appDoc = appDoc;
    }

    public String getAppDpt() {
        return appDpt;
    }

    public void setAppDpt(String appDpt) {
        this.appDpt = appDpt;
    }

    public String getPermDpt() {
        return permDpt;
    }

    public void setPermDpt(String permDpt) {
        this.permDpt = permDpt;
    }

    public String getRsState() {
        return rsState;
    }

    public void setRsState(String rsState) {
        this.rsState = rsState;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String appDate;                 //申请时间
    private String appDoc;                  //申请医生
    private String appDpt;                  //申请科室
    private String permDpt;
    private String rsState;                 //报告状态
    private String releaseDate;

    private String name;                    //姓名
    private String sex;                     //性别
    private String age;                     //年龄
    private String type;

    /**
     * Gson fills this from a JSON key named items, matching the field, even though the accessors
     * are getItem and setItem. It stays null when the key is absent, so callers must check it
     * before iterating.
     */
    private List<TestDetailItem> items;

    public List<TestDetailItem> getItem() {
        return items;
    }

    public void setItem(List<TestDetailItem> items) {
        this.items = items;
    }

    /**
     * Expanded or collapsed state of the row, false on a new object. Because the fragment
     * re-serializes the list with Gson, this flag is carried in that JSON too.
     */
    private boolean isExpand = false;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        this.isExpand = expand;
    }

    /**
     * Holds 0 until setPosition is called, so an item that was never set also reports 0.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
