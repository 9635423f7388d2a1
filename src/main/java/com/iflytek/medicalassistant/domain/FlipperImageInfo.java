package com.iflytek.medicalassistant.domain;

/**
 * 首页轮播图
 */
public class FlipperImageInfo {
    private String title;
    private String url;
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
