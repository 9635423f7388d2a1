package cn.org.bjca.signet.component.core.activity;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's tool entry (cn.org.bjca.signet...activity.SignetToolApi): keeps
 * the app id the core functions run under.
 */
public final class SignetToolApi {
    static String appId;

    private SignetToolApi() {
    }

    public static void setAppId(String appId, Context context) {
        SignetToolApi.appId = appId;
    }
}
