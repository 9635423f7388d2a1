/*
 * Supplies one lazily built SplitWordRetrofitWrapper whose base URL is the SPLIT_URL value read
 * through ReflectBuildConfigValue. Nothing in the class replaces the instance afterwards, so that
 * address stays fixed once it is first read.
 */
package com.iflytek.medicalassistant.net.splitwordserver;

import com.iflytek.medicalassistant.net.base.GuideBaseRetrofit;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;

public class SplitWordRetrofitWrapper extends GuideBaseRetrofit<SplitWordService> {

    public SplitWordRetrofitWrapper(String baseUrl, Class<SplitWordService> service) {
        super(baseUrl, service);
    }

    private static SplitWordRetrofitWrapper instance;

    public static SplitWordRetrofitWrapper getInstance() {
        if (instance == null) {
            synchronized (SplitWordRetrofitWrapper.class) {
                if (instance == null) {
                    instance = new SplitWordRetrofitWrapper(ReflectBuildConfigValue.getValue("SPLIT_URL"), SplitWordService.class);
                }
            }
        }
        return instance;
    }
}
