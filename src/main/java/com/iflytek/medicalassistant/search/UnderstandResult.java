/*
 * Holds seven string fields with plain getters and setters and no logic; nothing is validated, and
 * every field is null until its setter is called.
 */
package com.iflytek.medicalassistant.search;

/**
 * Each property reads and writes its field directly, so the matching getter returns a set value
 * unchanged, null included.
 */
public class UnderstandResult {
    private String operation;
    private String service;
    private String pageName;
    private String bed;
    private String icd;
    private String pageClassify;
    private String medicine;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getIcd() {
        return icd;
    }

    public void setIcd(String icd) {
        this.icd = icd;
    }

    public String getPageClassify() {
        return pageClassify;
    }

    public void setPageClassify(String pageClassify) {
        this.pageClassify = pageClassify;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }
}
