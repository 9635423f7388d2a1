/*
 * Provides a shared GuideBaseRetrofit for AiService whose base URL is the configured search
 * address used as-is, with no path appended.
 */
package com.iflytek.medicalassistant.net.aiserver;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.net.base.GuideBaseRetrofit;
import com.iflytek.medicalassistant.util.StringUtils;

public class SearchRetrofitWrapper extends GuideBaseRetrofit<AiService> {
    private static SearchRetrofitWrapper instance;

    public SearchRetrofitWrapper(String baseUrl, Class<AiService> service) {
        super(baseUrl, service);
    }

    public static SearchRetrofitWrapper getInstance() {
        // The search address is read from IPConfigManager on every call, and the condition is
        // checked again inside the lock so only one thread builds the replacement.
        if (instance == null || !StringUtils.isEquals(instance.getUrl(), IPConfigManager.getInstance().getSearchIp())) {
            synchronized (SearchRetrofitWrapper.class) {
                // rebuild also when the configured search address has changed
                if (instance == null || !StringUtils.isEquals(instance.getUrl(), IPConfigManager.getInstance().getSearchIp())) {
                    // Unlike AiRetrofitWrapper, no separate update call is needed after the search
                    // address changes.
                    instance = new SearchRetrofitWrapper(IPConfigManager.getInstance().getSearchIp(), AiService.class);
                }
            }
        }
        return instance;
    }
}
