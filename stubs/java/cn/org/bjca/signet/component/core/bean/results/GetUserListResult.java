package cn.org.bjca.signet.component.core.bean.results;

import java.util.HashMap;

/**
 * Stand-in for BJCA signet SDK's user list result (cn.org.bjca.signet...GetUserListResult): the
 * users this device holds, by msspId.
 */
public class GetUserListResult extends SignetBaseResult {
    private final HashMap<String, String> userListMap;

    public GetUserListResult(String errCode, String errMsg, HashMap<String, String> userListMap) {
        super(errCode, errMsg);
        this.userListMap = userListMap;
    }

    public HashMap<String, String> getUserListMap() {
        return userListMap;
    }
}
