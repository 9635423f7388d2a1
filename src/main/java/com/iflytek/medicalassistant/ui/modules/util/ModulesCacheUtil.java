/*
 * Singleton over the inherited CacheUtil string store that saves and reads the template search
 * history under the key "mouldSearchHistory"; getInstance creates the instance on its first call.
 */
package com.iflytek.medicalassistant.ui.modules.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class ModulesCacheUtil extends CacheUtil {

    private static ModulesCacheUtil instance;
    public static final String MOULD_SEARCH_HISTORY = "mouldSearchHistory";

    public static ModulesCacheUtil getInstance() {
        if (instance == null) {
            instance = new ModulesCacheUtil();
        }
        return instance;
    }

    public String getMouldSearchHistory() {
        return getAcacheStr(MOULD_SEARCH_HISTORY);
    }

    public void setMouldSearchHistory(String mouldSearchHistory) {
        setAcacheStr(MOULD_SEARCH_HISTORY, mouldSearchHistory);
    }
}
