/*
 * Stores and reads CacheInfo records, looked up and deleted by appAccount. getCacheInfo picks the
 * record with the latest updateTime by taking the head of a list sorted descending. When no
 * records exist it falls back to a new blank CacheInfo, so it never returns null. saveFingerLogin
 * reads an account's record, changes its flag and writes it back.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.CacheInfo;

import io.realm.Sort;

import java.util.List;

public class CacheInfoDao {

    RealmHelper db = RealmHelper.getInstance();

    /**
     * 保存或者更新cache信息
     * @param cacheInfo
     * @return
     */
    public boolean saveOrUpdateCacheInfo(CacheInfo cacheInfo){
        // Null input returns false without touching the database.
        if(cacheInfo == null){
            return false;
        }else {
            db.insertOrUpdate(cacheInfo);
            return true;
        }
    }

    /**
     * 保存或者更新cache信息
     * @param cacheInfoList
     * @return
     */
    public boolean saveOrUpdateCacheInfoList(List<CacheInfo> cacheInfoList){
        if(cacheInfoList == null){
            return false;
        }else {
            // A null list is refused, but an empty list is still passed to insertOrUpdateAll and
            // reported as true.
            db.insertOrUpdateAll(cacheInfoList);
            return true;
        }
    }

    /**
     * 获取cache信息
     * @return
     */
    public CacheInfo getCacheInfo(){
        List<CacheInfo> cacheInfoList = getCacheInfoList();
        // Default object returned when the table is empty, so callers need no null check.
        CacheInfo cacheInfo = new CacheInfo();
        if(cacheInfoList != null && cacheInfoList.size()>0){
            cacheInfo = cacheInfoList.get(0);
        }
        return cacheInfo;
    }

    /**
     * 获取cache信息列表
     * @return
     */
    public List<CacheInfo> getCacheInfoList(){
        // Newest first: the most recently updated record sits at index 0, which getCacheInfo
        // relies on.
        return db.queryAllWithSort(CacheInfo.class,"updateTime",Sort.DESCENDING);
    }

    /**
     * 根据用户名查询账户信息
     * @param appAccount
     * @return
     */
    public CacheInfo getCacheInfoByAccount(String appAccount){
        return db.queryOne(CacheInfo.class,"appAccount",appAccount);
    }

    /**
     * 根据用户名删除cache缓存信息
     * @param appAccount
     * @return
     */
    public boolean deleteCacheInfoByAccount(String appAccount){
        return db.deleteItem(CacheInfo.class,"appAccount",appAccount);
    }

    /**
     * 根据用户名保存指纹登录信息
     * @param account
     * @param fingerLogin
     */
    public void saveFingerLogin(String account,boolean fingerLogin) {
        CacheInfo cacheInfo = getCacheInfoByAccount(account);
        // An account with no cached record is left alone; no record is created.
        if (cacheInfo == null) {
            return;
        }
        // getCacheInfoByAccount returns a detached copy, so the change is written back.
        cacheInfo.setFingerLogin(fingerLogin);
        db.insertOrUpdate(cacheInfo);
    }
}
