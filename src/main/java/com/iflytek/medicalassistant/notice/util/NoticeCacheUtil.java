/*
 * Lazily creates and returns one shared NoticeCacheUtil, a CacheUtil subclass that adds no members
 * of its own.
 */
package com.iflytek.medicalassistant.notice.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class NoticeCacheUtil extends CacheUtil {
    private static NoticeCacheUtil instance;
    public static NoticeCacheUtil getInstance(){
        if(instance == null){
            instance = new NoticeCacheUtil();
        }
        return instance;
    }

}
