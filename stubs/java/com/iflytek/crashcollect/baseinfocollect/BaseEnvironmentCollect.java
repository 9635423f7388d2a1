package com.iflytek.crashcollect.baseinfocollect;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/**
 * Stand-in for the crash collector's environment collector type (iFlytek's library, not served):
 * fills a crash with the device, app and user facts, and makes a heartbeat of them.
 */
public interface BaseEnvironmentCollect {

    void fillBasicCrashInfo(CrashInfo crashInfo);

    HeartbeatInfo makeHeartbeat();
}
