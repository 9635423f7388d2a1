package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for BJCA signet SDK's data signing result (cn.org.bjca.signet...SignDataResult).
 */
public class SignDataResult extends SignetResult {

    public SignDataResult(String errCode, String errMsg) {
        super(errCode, errMsg, null);
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
