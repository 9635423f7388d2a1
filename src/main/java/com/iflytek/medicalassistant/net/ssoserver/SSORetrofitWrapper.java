/*
 * Keeps the shared SSORetrofitWrapper for the config server address from IPConfigManager.
 * getInstance creates it on the first call, and update replaces it with one built from the address
 * current at that moment.
 */
package com.iflytek.medicalassistant.net.ssoserver;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofit;

public class SSORetrofitWrapper extends BaseRetrofit<SSOService> {

    private static SSORetrofitWrapper instance;

    public SSORetrofitWrapper(String baseUrl, Class<SSOService> service) {
        super(baseUrl, service);
    }

    public static SSORetrofitWrapper getInstance() {
        if (instance == null) {
            synchronized (SSORetrofitWrapper.class) {
                if (instance == null) {
                    instance = new SSORetrofitWrapper(IPConfigManager.getInstance().getConfigServerIP(), SSOService.class);
                }
            }
        }
        return instance;
    }

    /**
     * No null check here: update builds a fresh wrapper every time, even if none existed yet.
     */
    public static void update() {
        instance = new SSORetrofitWrapper(IPConfigManager.getInstance().getConfigServerIP(), SSOService.class);
    }
}
