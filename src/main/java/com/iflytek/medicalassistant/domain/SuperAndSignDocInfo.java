/*
 * Gson-mapped holder for two lists of doctor dictionary entries.
 */
package com.iflytek.medicalassistant.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 签审主治医生  签审主任医生实体
 */
public class SuperAndSignDocInfo {

    /**
     * "super" is a reserved Java word, so the JSON key is mapped by annotation onto a field with a
     * different name.
     */
    @SerializedName("super")
    private List<CaseDoctorDic> superDoc;
    private List<CaseDoctorDic> sign;

    public List<CaseDoctorDic> getSuperDoc() {
        return superDoc;
    }

    public void setSuperDoc(List<CaseDoctorDic> superDoc) {
        this.superDoc = superDoc;
    }

    public List<CaseDoctorDic> getSign() {
        return sign;
    }

    public void setSign(List<CaseDoctorDic> sign) {
        this.sign = sign;
    }

}
