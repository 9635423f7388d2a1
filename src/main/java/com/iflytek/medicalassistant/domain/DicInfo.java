package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;

/**
 * 字典数据（筛选条件等），按 parentCode 分类：0001 医嘱、0002 病历、0003 检查、0004 检验、0005 患者
 */
public class DicInfo extends RealmObject {
    private String itemCode;
    private String itemName;
    private String hosCode;
    private String dictId;
    private String dictCode;
    private String dictName;
    private String dictDesc;
    private String dictVal;
    private String parentCode;
    private boolean isChecked;
    private String fitType;
    // 患者列表筛选项对应的请求码
    private String patientRequestCode;

    public DicInfo() {
    }

    public DicInfo(String dictName, String dictDesc, String patientRequestCode, String parentCode) {
        this.dictName = dictName;
        this.dictDesc = dictDesc;
        this.patientRequestCode = patientRequestCode;
        this.parentCode = parentCode;
    }

    public String getDictId() {
        return dictId;
    }

    public String getHosCode() {
        return hosCode;
    }

    public String getDictVal() {
        return dictVal;
    }

    public String getFitType() {
        return fitType;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDictCode() {
        return dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictDesc() {
        return dictDesc;
    }

    public void setDictDesc(String dictDesc) {
        this.dictDesc = dictDesc;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPatientRequestCode() {
        return patientRequestCode;
    }
}
