package com.iflytek.medicalassistant.ui.home.bean;

/**
 * A PAD signed in through this phone.
 */
public class PADManagerBean {
    private String uuid;
    private String userId;
    private String userPhone;
    private String phoneMac;
    private String padMac;
    private String padModel;
    private String padImei;
    private String loginTime;

    public String getUuid() {
        return uuid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getPhoneMac() {
        return phoneMac;
    }

    public String getPadMac() {
        return padMac;
    }

    public String getPadModel() {
        return padModel;
    }

    public String getPadImei() {
        return padImei;
    }

    public String getLoginTime() {
        return loginTime;
    }
}
