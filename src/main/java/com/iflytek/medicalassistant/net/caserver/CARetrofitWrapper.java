package com.iflytek.medicalassistant.net.caserver;

import com.iflytek.medicalassistant.net.base.BaseRetrofit;

public class CARetrofitWrapper extends BaseRetrofit<CAService> {

    private static CARetrofitWrapper instance;

    public CARetrofitWrapper(String url, Class<CAService> clazz) {
        super(url, clazz);
    }

    public static CARetrofitWrapper getInstance() {
        if (instance == null) {
            synchronized (CARetrofitWrapper.class) {
                if (instance == null) {
                    instance = new CARetrofitWrapper("http://cloud.example:8080/ca" +
                            "-server/", CAService.class);
                }
            }
        }
        return instance;
    }
}
