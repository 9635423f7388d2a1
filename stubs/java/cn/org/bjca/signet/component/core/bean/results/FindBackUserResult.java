package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for BJCA signet SDK's account recovery result (cn.org.bjca.signet...FindBackUserResult).
 */
public class FindBackUserResult extends SignetResult {

    public FindBackUserResult(String errCode, String errMsg, String msspId) {
        super(errCode, errMsg, msspId);
    }

    public String getMsspID() {
        return msspId;
    }

    public String getErrCode() {
        return errCode;
    }
}
