package com.iflytek.medicalassistant.ui.home.bean;

/**
 * The PAD login that a scanned code names, as the SSO server's scan answer describes it.
 */
public class PADLoginScanBean {
    private String uuid;
    private String deviceModel;
    private String padImei;
    private String padMac;
    private String dptNote;

    public String getUuid() {
        return uuid;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getPadImei() {
        return padImei;
    }

    public String getPadMac() {
        return padMac;
    }

    public String getDptNote() {
        return dptNote;
    }
}
