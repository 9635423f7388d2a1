package cn.org.bjca.signet.sdk;

import java.io.Serializable;
import java.util.HashMap;

import cn.org.bjca.signet.component.core.enums.CertType;

/**
 * Stand-in for BJCA signet SDK's broadcast result (cn.org.bjca.signet.sdk.ResultEntity): what a
 * call ended with ("0000" success), for which call, and what it found.
 */
public class ResultEntity implements Serializable {
    private String msg;
    private String status;
    private String callBackType;
    private HashMap<String, String> infoMap;
    private HashMap<String, String> userListMap;
    private HashMap<CertType, String> userCertMap;
    private String deviceId;
    private String signImageSrc;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCallBackType(String callBackType) {
        this.callBackType = callBackType;
    }

    public void setInfoMap(HashMap<String, String> infoMap) {
        this.infoMap = infoMap;
    }

    public void setUserListMap(HashMap<String, String> userListMap) {
        this.userListMap = userListMap;
    }

    public void setUserCertMap(HashMap<CertType, String> userCertMap) {
        this.userCertMap = userCertMap;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }
}
