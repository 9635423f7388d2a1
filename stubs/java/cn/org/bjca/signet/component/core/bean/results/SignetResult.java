package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for BJCA signet SDK's result beans (cn.org.bjca.signet...bean.results): error code
 * ("0x00000000" on success) and message, plus the user's msspId where one is known.
 */
class SignetResult extends SignetBaseResult {
    final String msspId;

    SignetResult(String errCode, String errMsg, String msspId) {
        super(errCode, errMsg);
        this.msspId = msspId;
    }
}
