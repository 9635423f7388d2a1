/*
 * Builds a Retrofit wrapper for DepartmentService against the web server address derived from a
 * config the caller passes in.
 */
package com.iflytek.medicalassistant.net.businessserver;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofit;

public class DepartmentRetrofitWrapper extends BaseRetrofit<DepartmentService> {

    private static DepartmentRetrofitWrapper instance;

    public DepartmentRetrofitWrapper(String url, Class<DepartmentService> clazz) {
        super(url, clazz);
    }

    /**
     * Creates a new wrapper on every call instead of reusing one, so each caller gets the address
     * of its own config.
     */
    public static DepartmentRetrofitWrapper getInstance(ConfigInfo info) {
        instance = new DepartmentRetrofitWrapper(IPConfigManager.getInstance()
                .getWebServer(info), DepartmentService.class);
        return instance;
    }
}
