package com.iflytek.medicalassistant.search;

/**
 * 药品、疾病详情的一节：标题（key）与内容（value），均为 HTML 文本
 */
public class MedAndDisInfo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
