/*
 * Stores each user's toolbar settings in Realm, keyed by the pair of hospital code and phone. The
 * single save looks up an existing row for that pair and either updates it in place or inserts a
 * new one. The list save hands the whole batch to the shared helper. The read returns a detached
 * copy of the matching row, or null when there is none.
 */
package com.iflytek.medicalassistant.ui.home.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.LocalConfigInfo;

import io.realm.Realm;

import java.util.List;

/**
 * <p>
 * Description: 个人搭配工具栏操作类 <br>
 */
public class LocalConfigInfoDao {

    /**
     * Shared database helper from its singleton. The single save and the read take a Realm from
     * it, while the list save calls it directly.
     */
    RealmHelper db = RealmHelper.getInstance();


    /**
     * 保存或更新个人工具栏配置信息
     *
     * @param localConfigInfo
     */
    public void saveOrUpdateConfigInfo(LocalConfigInfo localConfigInfo) {
        Realm realm = db.getRealm();
        // Joins a transaction the caller has already opened, since Realm rejects a nested
        // beginTransaction.
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction) {
            realm.beginTransaction();
        }
        LocalConfigInfo myConfigInfo = realm.where(LocalConfigInfo.class)
                .equalTo("hosCode", localConfigInfo.getHosCode()).equalTo("phone",localConfigInfo.getPhone()).findFirst();
        // A match is a managed object, so these setters write straight to the stored row inside
        // the open transaction. The phone and hosCode writes repeat the values the query matched
        // on.
        if (myConfigInfo != null) {
            myConfigInfo.setPhone(localConfigInfo.getPhone());
            myConfigInfo.setHosCode(localConfigInfo.getHosCode());
            myConfigInfo.setToolbarCodeList(localConfigInfo.getToolbarCodeList());
        } else {
            realm.insertOrUpdate(localConfigInfo);
        }
        // Only a transaction opened here is committed; a caller's transaction is left to the caller.
        if (ownTransaction) {
            realm.commitTransaction();
        }

    }

    /**
     * 保存旧版数据（批量保存或更新工具栏配置信息）
     *
     * @param localConfigInfoList
     */
    public void saveOrUpdateConfigInfoList(List<LocalConfigInfo> localConfigInfoList) {
        db.insertOrUpdateAll(localConfigInfoList);
    }

    public LocalConfigInfo getLocalConfigInfo(String hosCode, String phone) {
        Realm realm = db.getRealm();
        LocalConfigInfo myConfigInfo = realm.where(LocalConfigInfo.class)
                .equalTo("hosCode", hosCode).equalTo("phone",phone).findFirst();
        if (myConfigInfo != null) {
            // Returns an unmanaged copy, so later changes by the caller do not touch the stored
            // row. The result stays usable apart from the live Realm.
            return realm.copyFromRealm(myConfigInfo);
        } else {
            return myConfigInfo;
        }
    }

}
