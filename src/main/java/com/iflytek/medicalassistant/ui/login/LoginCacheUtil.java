/*
 * Singleton for the login module's cache keys; it reads and writes the IF_FIRST_LEADING flag as a
 * string through the inherited getAcacheStr and setAcacheStr.
 */
package com.iflytek.medicalassistant.ui.login;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

/**
 * 登录模块相关缓存
 */
public class LoginCacheUtil extends CacheUtil {
    //是否为激活后的首页
    public static final String IF_FIRST_LEADING = "IF_FIRST_LEADING";

    private static LoginCacheUtil instance;

   private LoginCacheUtil(){}

    public static LoginCacheUtil getInstance(){
        // The instance is created on the first call, and later calls return that same instance.
        if(instance == null){
            instance = new LoginCacheUtil();
        }
        return instance;
    }

    /**
     * 获取IF_FIRST_LEADING
     */
    public String getIfFirstLeading() {
        return getAcacheStr(IF_FIRST_LEADING);
    }

    /**
     * 设置IF_FIRST_LEADING
     */
    public void setIfFirstLeading(String flag) {
        setAcacheStr(IF_FIRST_LEADING, flag);
    }

}
