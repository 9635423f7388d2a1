package com.iflytek.medicalassistant.p_order.bean;

/**
 * 字典项(病历类型、医嘱状态等)：编码、名称、简称
 */
public class CaseNewType {
    private String dictCode;
    private String dictName;
    private String shortName;

    public String getDictCode() {
        return dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public String getShortName() {
        return shortName;
    }
}
