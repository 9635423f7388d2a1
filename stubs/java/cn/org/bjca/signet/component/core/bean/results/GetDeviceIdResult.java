package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for BJCA signet SDK's device id result (cn.org.bjca.signet...GetDeviceIdResult).
 */
public class GetDeviceIdResult extends SignetBaseResult {
    private final String deviceId;

    public GetDeviceIdResult(String errCode, String errMsg, String deviceId) {
        super(errCode, errMsg);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
