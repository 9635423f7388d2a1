/*
 * Holds one lazily built BaseRetrofit wrapper for UserIPService, whose base URL is the
 * SYSTEM_SSO_IP value read through ReflectBuildConfigValue; callers share it through getInstance.
 */
package com.iflytek.medicalassistant.net.uipserver;

import com.iflytek.medicalassistant.net.base.BaseRetrofit;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;

public class UserIPRetrofitWrapper extends BaseRetrofit<UserIPService> {
    private static UserIPRetrofitWrapper instance;

    public UserIPRetrofitWrapper(String baseUrl, Class<UserIPService> service) {
        super(baseUrl, service);
    }

    public static UserIPRetrofitWrapper getInstance() {
        if (instance == null) {
            synchronized (UserIPRetrofitWrapper.class) {
                // The second null check, made inside the lock, stops two threads that both passed
                // the outer check from each building a wrapper.
                if (instance == null)
                    instance = new UserIPRetrofitWrapper(ReflectBuildConfigValue.getValue("SYSTEM_SSO_IP"), UserIPService.class);
            }
        }
        return instance;
    }
}
