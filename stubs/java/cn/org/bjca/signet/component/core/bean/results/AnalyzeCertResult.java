package cn.org.bjca.signet.component.core.bean.results;

import java.util.HashMap;

/**
 * Stand-in for BJCA signet SDK's certificate analysis result (cn.org.bjca.signet...AnalyzeCertResult):
 * the certificate's fields by name.
 */
public class AnalyzeCertResult extends SignetBaseResult {
    private final HashMap<String, String> infoMap;

    public AnalyzeCertResult(String errCode, String errMsg, HashMap<String, String> infoMap) {
        super(errCode, errMsg);
        this.infoMap = infoMap;
    }

    public HashMap<String, String> getInfoMap() {
        return infoMap;
    }
}
