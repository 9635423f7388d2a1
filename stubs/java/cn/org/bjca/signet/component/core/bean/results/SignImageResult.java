package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for BJCA signet SDK's signature image result (cn.org.bjca.signet...SignImageResult).
 */
public class SignImageResult extends SignetResult {

    public SignImageResult(String errCode, String errMsg) {
        super(errCode, errMsg, null);
    }

    public String getErrMsg() {
        return errMsg;
    }
}
