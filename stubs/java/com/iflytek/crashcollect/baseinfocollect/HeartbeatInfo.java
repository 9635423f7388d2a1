package com.iflytek.crashcollect.baseinfocollect;

import java.io.Serializable;

/**
 * Stand-in for the crash collector's heartbeat record (iFlytek's library, not served): who and what
 * app is alive at a given time.
 */
public class HeartbeatInfo implements Serializable {

    public String currenttime;
    public String deviceImei;
    public String deviceMac;
    public int deviceApiLevel;
    public String deviceName;
    public String deviceSystemVersion;
    public String packagename;
    public String sdkVersion;
    public String appVersion;
    public String appId;
    public String uid;
    public String channel;
}
