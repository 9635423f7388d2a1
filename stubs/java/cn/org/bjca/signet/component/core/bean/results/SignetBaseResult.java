package cn.org.bjca.signet.component.core.bean.results;

import java.io.Serializable;

/**
 * Stand-in for BJCA signet SDK's base result (cn.org.bjca.signet...SignetBaseResult): an error code
 * ("0x00000000" on success) the caller may rewrite, and a message.
 */
public class SignetBaseResult implements Serializable {
    String errCode;
    String errMsg;

    public SignetBaseResult(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
