/*
 * Holds CA data with an mssp id and a sign id, all as plain strings with getters and setters.
 */
package com.iflytek.medicalassistant.domain;

/**
 * @Package: com.iflytek.medicalassistant.domain
 * @ClassName: CaInfo
 * @Description: CA info
 */
public class CaInfo {
    private String data;
    private String msspid;
    private String signId;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsspid() {
        return msspid;
    }

    public void setMsspid(String msspid) {
        this.msspid = msspid;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
