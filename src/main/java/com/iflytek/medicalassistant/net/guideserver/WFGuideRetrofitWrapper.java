package com.iflytek.medicalassistant.net.guideserver;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.net.base.GuideBaseRetrofit;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;

public class WFGuideRetrofitWrapper extends GuideBaseRetrofit<WFGuideService> {

    private static WFGuideRetrofitWrapper instance;

    public WFGuideRetrofitWrapper(String baseUrl, Class<WFGuideService> service) {
        super(baseUrl, service);
    }

    /**
     * Uses the WanFang API address of the build config until update(true) switches it to the
     * configured web shop URL.
     */
    public static WFGuideRetrofitWrapper getInstance() {
        if (instance == null) {
            synchronized (WFGuideRetrofitWrapper.class) {
                if (instance == null) {
                    instance = new WFGuideRetrofitWrapper(ReflectBuildConfigValue.getValue("WANFANG_URL"), WFGuideService.class);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared instance outright, so wrappers fetched before this call keep their old
     * base URL. Passing false restores the address that getInstance uses.
     */
    public static void update(boolean isWanFang) {
        if (isWanFang) {
            instance = new WFGuideRetrofitWrapper(IPConfigManager.getInstance().getConfigInfo().getWebshopUrl(), WFGuideService.class);
        } else {
            instance = new WFGuideRetrofitWrapper(ReflectBuildConfigValue.getValue("WANFANG_URL"), WFGuideService.class);
        }
    }
}
