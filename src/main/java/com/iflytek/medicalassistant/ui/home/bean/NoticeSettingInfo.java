package com.iflytek.medicalassistant.ui.home.bean;

/**
 * One push type the user can switch on or off; state is "1" for on and "0" for off.
 */
public class NoticeSettingInfo {
    private String itemId;
    private String itemName;
    private String itemType;
    private String state;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
