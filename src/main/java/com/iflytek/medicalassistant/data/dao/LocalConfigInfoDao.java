/*
 * Keeps one LocalConfigInfo per hospital code and phone pair, holding a toolbar code list.
 * saveOrUpdateConfigInfo runs inside a Realm transaction. It updates the matching record's fields
 * in place, or inserts the given object when no record matches. getLocalConfigInfo reads the same
 * pair back as a detached copy, or null.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.LocalConfigInfo;

import io.realm.Realm;

import java.util.List;

public class LocalConfigInfoDao {

    RealmHelper db = RealmHelper.getInstance();
    /**
     * 保存和更新快捷指令
     *
     * @param localConfigInfo
     */
    public void saveOrUpdateConfigInfo(LocalConfigInfo localConfigInfo) {
        Realm realm = db.getRealm();
        // Joins a transaction already open on this Realm instead of starting a nested one, which
        // Realm does not allow.
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction) {
            realm.beginTransaction();
        }
        //查询hoscode对应的快捷应用记录,localConfigInfo确保是只有一个的
            LocalConfigInfo query=realm.where(LocalConfigInfo.class).equalTo("hosCode",localConfigInfo.getHosCode()).equalTo("phone",localConfigInfo.getPhone()).findFirst();
       //存在则更新内容
            if(query!=null){
                // Setting fields on the managed object inside the transaction changes the stored
                // row directly, so this path needs no insert call.
                query.setPhone(localConfigInfo.getPhone());
                query.setHosCode(localConfigInfo.getHosCode());
                query.setToolbarCodeList(localConfigInfo.getToolbarCodeList());
            }else {
                //不存在则新增记录
                realm.insertOrUpdate(localConfigInfo);
            }
            // Only a transaction opened here is committed; a caller's transaction is left to the caller.
            if (ownTransaction) {
                realm.commitTransaction();
            }

    }

    /**
     * 保存或者更新快捷指令列表
     * @param list
     */
    public void saveOrUpdateConfigInfoList(List<LocalConfigInfo> list){

        // Passed straight to the helper with no null or empty check.
        db.insertOrUpdateAll(list);
    }

    /**
     * 根据用户手机号和医院code，获取快捷应用列表
     *
     * @param hoscode
     * @return
     */
    public LocalConfigInfo getLocalConfigInfo(String hoscode,String phone) {
        Realm realm = db.getRealm();
        LocalConfigInfo query=realm.where(LocalConfigInfo.class).equalTo("hosCode",hoscode).equalTo("phone",phone).findFirst();
        // Copied out of Realm so callers can read and edit it outside a transaction; null is
        // returned when no record matches.
        if(query!=null){
            return realm.copyFromRealm(query);
        }
        return query;
    }


}
