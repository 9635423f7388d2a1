/*
 * Keeps one shared instance of this cache helper and reads or writes a single string flag through
 * the inherited string cache accessors, using a fixed key.
 */
package com.iflytek.medicalassistant.ui.patient.patientlist;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class PatientListCacheUtil extends CacheUtil {
    private static PatientListCacheUtil instance = null;
    private PatientListCacheUtil() {
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static PatientListCacheUtil getInstance() {
        if (instance == null) {
            instance = new PatientListCacheUtil();
        }
        return instance;
    }

    String IS_FIRST_LOADING_FOCUS = "IS_FIRST_LOADING_FOCUS";
    public String getIsFirstLoadingFocus() {
        return getAcacheStr(IS_FIRST_LOADING_FOCUS);
    }
    public void setIsFirstLoadingFocus(String value) {
        setAcacheStr(IS_FIRST_LOADING_FOCUS, value);
    }

}
