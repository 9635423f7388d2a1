/*
 * Lazily created singleton that keeps three string flags in the cache inherited from CacheUtil,
 * each under its own fixed key, through matching getter and setter pairs. Values are written and
 * read back as plain strings, so callers decide what a stored value means and what a missing one
 * means.
 */
package com.iflytek.medicalassistant.schedule;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class ScheduleCacheUtil extends CacheUtil {
    String IS_FIRST_LOADING_SCHEDULE_ONE = "IS_FIRST_LOADING_SCHEDULE_ONE";//是否首次登陆

    String IS_FIRST_LOADING_SCHEDULE_TWO = "IS_FIRST_LOADING_SCHEDULE_TWO";//是否首次登陆

    String IS_FIRST_LOADING_SIGN = "IS_FIRST_LOADING_SIGN";//是否首次登陆
    /**
     * Creates the single instance on the first call and hands back that same object on every later
     * call.
     */
    public static ScheduleCacheUtil getInstance() {
        if (instance == null) {
            instance = new ScheduleCacheUtil();
        }
        return instance;
    }
    private static ScheduleCacheUtil instance;

    private ScheduleCacheUtil() {
        super();
    }

    /**
     * Each getter reads the value stored under its key through getAcacheStr; each setter
     * overwrites it through setAcacheStr.
     */
    public String getIsFirstLoadingScheduleOne() {
        return getAcacheStr(IS_FIRST_LOADING_SCHEDULE_ONE);
    }

    public void setIsFirstLoadingScheduleOne(String value) {
        setAcacheStr(IS_FIRST_LOADING_SCHEDULE_ONE, value);
    }

    public String getIsFirstLoadingSign() {
        return getAcacheStr(IS_FIRST_LOADING_SIGN);
    }

    public void setIsFirstLoadingSign(String value) {
        setAcacheStr(IS_FIRST_LOADING_SIGN, value);
    }

    public String getIsFirstLoadingScheduleTwo() {
        return getAcacheStr(IS_FIRST_LOADING_SCHEDULE_TWO);
    }

    public void setIsFirstLoadingScheduleTwo(String value) {
        setAcacheStr(IS_FIRST_LOADING_SCHEDULE_TWO, value);
    }

}
