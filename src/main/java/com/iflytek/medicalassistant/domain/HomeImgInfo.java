package com.iflytek.medicalassistant.domain;

import java.util.List;

/**
 * 底部导航与启动页图片
 */
public class HomeImgInfo {
    private String startUp;
    private String version;
    private List<String> selected;
    private List<String> unselected;

    public String getStartUp() {
        return startUp;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getSelected() {
        return selected;
    }

    public List<String> getUnselected() {
        return unselected;
    }
}
