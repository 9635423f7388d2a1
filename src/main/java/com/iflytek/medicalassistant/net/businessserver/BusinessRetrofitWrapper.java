/*
 * Keeps one shared Retrofit wrapper for BusinessService, pointed at the web server address held by
 * IPConfigManager.
 */
package com.iflytek.medicalassistant.net.businessserver;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofit;
import com.iflytek.medicalassistant.util.StringUtils;

public class BusinessRetrofitWrapper extends BaseRetrofit<BusinessService> {

    private static BusinessRetrofitWrapper instance;

    public BusinessRetrofitWrapper(String url, Class<BusinessService> clazz) {
        super(url, clazz);
    }

    /**
     * Builds a new wrapper when none exists or when its URL differs from the current web server
     * address, so a changed server setting takes effect on the next call. Otherwise the cached
     * wrapper is returned.
     */
    public static BusinessRetrofitWrapper getInstance() {
        if (instance == null || !StringUtils.isEquals(instance.getUrl(),
                IPConfigManager.getInstance().getWebServer())) {
            synchronized (BusinessRetrofitWrapper.class) {
                instance = new BusinessRetrofitWrapper(IPConfigManager.getInstance().getWebServer(),
                        BusinessService.class);
            }
        }
        return instance;
    }

    /**
     * Replaces the shared wrapper every time it is called, taking the address from the given
     * config instead of the stored one.
     */
    public static void update(ConfigInfo configInfo) {
        instance = new BusinessRetrofitWrapper(IPConfigManager.getInstance()
                .getWebServer(configInfo), BusinessService.class);
    }
}
