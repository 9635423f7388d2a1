package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for BJCA signet SDK's result beans (cn.org.bjca.signet...bean.results): error code
 * ("0x00000000" on success) and message, plus the user's msspId where one is known.
 */
class SignetResult {
    final String errCode;
    final String errMsg;
    final String msspId;

    SignetResult(String errCode, String errMsg, String msspId) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.msspId = msspId;
    }
}
