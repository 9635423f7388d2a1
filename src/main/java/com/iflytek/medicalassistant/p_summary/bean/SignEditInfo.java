package com.iflytek.medicalassistant.p_summary.bean;

/**
 * One vital sign the overview may show: its name and whether it is shown (signType "1") or hidden
 * ("0").
 */
public class SignEditInfo {
    private String signName;
    private String signType;

    public String getSignName() {
        return signName;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
