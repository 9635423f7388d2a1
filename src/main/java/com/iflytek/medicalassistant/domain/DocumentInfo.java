package com.iflytek.medicalassistant.domain;

/**
 * 指南详情解读中的一段文字（服务端返回的 info）
 */
public class DocumentInfo {
    private String info;

    public String getInfo() {
        return info;
    }
}
