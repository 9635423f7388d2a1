/*
 * Lazily creates one Retrofit wrapper for CAService, whose base URL is read from the CA_SERVER_URL
 * build config value.
 */
package com.iflytek.medicalassistant.net.caserver;

import com.iflytek.medicalassistant.net.base.BaseRetrofit;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;

public class CARetrofitWrapper extends BaseRetrofit<CAService> {

    private static CARetrofitWrapper instance;

    public CARetrofitWrapper(String url, Class<CAService> clazz) {
        super(url, clazz);
    }

    /**
     * The second null check inside the class lock keeps concurrent first calls to a single
     * instance. The URL is read only once, so later changes to it are not seen.
     */
    public static CARetrofitWrapper getInstance() {
        if (instance == null) {
            synchronized (CARetrofitWrapper.class) {
                if (instance == null) {
                    instance = new CARetrofitWrapper(ReflectBuildConfigValue.getValue("CA_SERVER_URL"), CAService.class);
                }
            }
        }
        return instance;
    }
}
