package com.iflytek.medicalassistant.domain;

/**
 * 结构化病历引用内容（回传给 H5）
 */
public class EmrQuoteInfo {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
