package com.iflytek.medicalassistant.notice.domain;

/**
 * One push type the user can switch on or off; state is "1" for on and "0" for off.
 */
public class NoticeSettingInfo {
    private String itemId;
    private String itemName;
    private String state;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
