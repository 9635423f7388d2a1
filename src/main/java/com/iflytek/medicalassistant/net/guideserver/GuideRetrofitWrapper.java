/*
 * Keeps one lazily created GuideRetrofitWrapper whose base URL is the knowledge server address
 * from IPConfigManager, read only once, when the instance is first built.
 */
package com.iflytek.medicalassistant.net.guideserver;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofit;

public class GuideRetrofitWrapper extends BaseRetrofit<GuideService> {

    private static GuideRetrofitWrapper instance;

    public GuideRetrofitWrapper(String baseUrl, Class<GuideService> service) {
        super(baseUrl, service);
    }

    public static GuideRetrofitWrapper getInstance() {
        if (instance == null) {
            synchronized (GuideRetrofitWrapper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a wrapper.
                if (instance == null) {
                    instance = new GuideRetrofitWrapper(IPConfigManager.getInstance().getKnowledgeServer(), GuideService.class);
                }
            }
        }
        return instance;
    }
}
