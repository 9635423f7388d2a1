/*
 * Provides one lazily created instance of this CacheUtil subclass. The first getInstance call
 * builds it, and every later call returns it.
 */
package com.iflytek.medicalassistant.loginmodules.loading;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class LoadingCacheUtil extends CacheUtil {

    private static LoadingCacheUtil instance;

    private LoadingCacheUtil() {
    }

    public static LoadingCacheUtil getInstance() {
        if (instance == null) {
            instance = new LoadingCacheUtil();
        }
        return instance;
    }

}
