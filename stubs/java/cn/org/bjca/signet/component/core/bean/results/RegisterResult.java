package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for BJCA signet SDK's registration result (cn.org.bjca.signet...RegisterResult).
 */
public class RegisterResult extends SignetResult {

    public RegisterResult(String errCode, String errMsg, String msspId) {
        super(errCode, errMsg, msspId);
    }

    public String getMsspID() {
        return msspId;
    }
}
