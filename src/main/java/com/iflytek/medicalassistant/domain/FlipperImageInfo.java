package com.iflytek.medicalassistant.domain;

/**
 * 首页轮播图
 */
public class FlipperImageInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
