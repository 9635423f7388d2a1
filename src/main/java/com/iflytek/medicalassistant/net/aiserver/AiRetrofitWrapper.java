/*
 * Holds one shared BaseRetrofit for AiService whose base URL is the configured server IP with
 * /cloudnew/icad/ appended.
 */
package com.iflytek.medicalassistant.net.aiserver;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofit;

public class AiRetrofitWrapper extends BaseRetrofit<AiService> {
    private static AiRetrofitWrapper instance;

    public AiRetrofitWrapper(String baseUrl, Class<AiService> service) {
        super(baseUrl, service);
    }

    public static AiRetrofitWrapper getInstance() {
        if (instance == null) {
            // Double-checked creation: the lock is taken only while no instance exists.
            synchronized (AiRetrofitWrapper.class) {
                if (instance == null) {
                    instance = new AiRetrofitWrapper(IPConfigManager.getInstance().getServerIP() + "/cloudnew/icad/", AiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the wrapper from the current server IP unconditionally; getInstance alone never
     * notices an IP change, so this must be called after one.
     */
    public static void update() {
        instance = new AiRetrofitWrapper(IPConfigManager.getInstance().getServerIP() + "/cloudnew/icad/", AiService.class);
    }
}
