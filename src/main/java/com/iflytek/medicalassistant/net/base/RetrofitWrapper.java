package com.iflytek.medicalassistant.net.base;

public interface RetrofitWrapper<T> {
    /**
     * 实例化 Retrofit
     */

    void initWrapper(Class<T> clazz);

    /**
     * 创建 Retrofit 接口对象
     */

    T getService();
}
