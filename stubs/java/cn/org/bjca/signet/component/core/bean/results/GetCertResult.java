package cn.org.bjca.signet.component.core.bean.results;

import java.util.HashMap;

import cn.org.bjca.signet.component.core.enums.CertType;

/**
 * Stand-in for BJCA signet SDK's user certificate result (cn.org.bjca.signet...GetCertResult): the
 * user's certificates (Base64) by type.
 */
public class GetCertResult extends SignetBaseResult {
    private final HashMap<CertType, String> userCertMap;

    public GetCertResult(String errCode, String errMsg, HashMap<CertType, String> userCertMap) {
        super(errCode, errMsg);
        this.userCertMap = userCertMap;
    }

    public HashMap<CertType, String> getUserCertMap() {
        return userCertMap;
    }
}
