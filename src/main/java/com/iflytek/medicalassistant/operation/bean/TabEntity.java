package com.iflytek.medicalassistant.operation.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of the operation screens' tab rows: its title.
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
