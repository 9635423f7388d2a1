/*
 * Keeps one lazily created shared instance that reads and writes a single string value under a
 * fixed key, using the string get and set methods inherited from the cache base class.
 */
package com.iflytek.medicalassistant.p_patient;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class PatientListCacheUtil extends CacheUtil {

    String IS_FIRST_LOADING_FOCUS = "IS_FIRST_LOADING_FOCUS";
    private PatientListCacheUtil(){

    }

    private static PatientListCacheUtil instance;
    public static PatientListCacheUtil getInstance() {
        if(instance == null) {
            instance = new PatientListCacheUtil();
        }
        return instance;
    }

    public String getIsFirstLoadingFocus( ){
        return getAcacheStr(IS_FIRST_LOADING_FOCUS);
    }
    public void setIsFirstLoadingFocus( String fucse) {
        setAcacheStr(IS_FIRST_LOADING_FOCUS,fucse);
    }
}
