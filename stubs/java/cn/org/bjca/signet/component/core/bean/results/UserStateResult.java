package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for BJCA signet SDK's key state result (cn.org.bjca.signet...UserStateResult): state
 * code "0" when the user's key is valid.
 */
public class UserStateResult {
    private final String userStateCode;

    public UserStateResult(String userStateCode) {
        this.userStateCode = userStateCode;
    }

    public String getUserStateCode() {
        return userStateCode;
    }
}
