/*
 * Gives the app one shared Realm, opened lazily on the encrypted file ylzs.realm at schema version
 * 90, with MyMigration handling upgrades. Each write method wraps its work in its own begin and
 * commit on that instance. The query methods hand back detached copies, while getRealm exposes the
 * live instance itself. Realm instances are confined to the thread that opened them, so every call
 * here must come from the thread that first called getInstance.
 */
package com.iflytek.medicalassistant.data;

import com.iflytek.medicalassistant.util.NativeStringUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.Sort;

import java.util.List;

/**
 * 操作 Realm数据库类
 */

//Realm 操作相关：查询后，所有的结果都是 copyFromRealm， 其他类在使用过程中，要注意这一点
public class RealmHelper {

    private static RealmHelper instance;
    /**
     * This single Realm serves every method; it is opened in the constructor and never closed by
     * this class.
     */
    private Realm mRealm;

    private RealmHelper() {

        //  设置配置。
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("ylzs.realm")
                .encryptionKey(NativeStringUtil.getInstance().getRealmKey())
                .schemaVersion(90L)
                .migration(new MyMigration())//迁移工具
                .build();

        //打开失败时删除数据库文件后重新打开
        try {
            // Any exception on opening makes the code delete the whole file and open a fresh empty
            // one, so all stored rows are lost. If the second open also fails, the exception
            // leaves the constructor and no instance is stored.
            mRealm = Realm.getInstance(realmConfig);
        } catch (Exception e) {
            Realm.deleteRealm(realmConfig);
            mRealm = Realm.getInstance(realmConfig);
        }
    }

    public static RealmHelper getInstance() {
        if (instance == null)
            instance = new RealmHelper();
        return instance;
    }

    public <T extends RealmObject> void create(T oneItem) {
        mRealm.beginTransaction();
        try {
            mRealm.copyToRealm(oneItem);
        } catch (RuntimeException e) {
            mRealm.cancelTransaction();
            throw e;
        }
        mRealm.commitTransaction();

    }

    //无则插入，有则更新
    public <T extends RealmObject> void insertOrUpdate(T oneItem) {
        mRealm.beginTransaction();
        mRealm.insertOrUpdate(oneItem);
        mRealm.commitTransaction();
    }

    //批量无则插入，有则更新
    public <T extends RealmObject> void insertOrUpdateAll(List<T> listItems) {
        mRealm.beginTransaction();
        // All items go in one transaction, so they become visible together at commit; an empty
        // list commits a transaction that changes nothing.
        for (int i = 0; i < listItems.size(); i++) {
            mRealm.insertOrUpdate(listItems.get(i));
        }
        mRealm.commitTransaction();
    }

    public <T extends RealmObject> void deleteAll(Class<T> clazz) {
        mRealm.beginTransaction();
        mRealm.delete(clazz);
        mRealm.commitTransaction();

    }

    //删除一条
    public <T extends RealmObject> boolean deleteItem(Class<T> clazz, String field, String fieldValue) {
        mRealm.beginTransaction();
        // deleteAllFromRealm returns false when nothing matched. For example, deleting by id "7"
        // when no such row exists still commits but returns false.
        boolean result = mRealm.where(clazz).equalTo(field, fieldValue)
                .findAll().deleteAllFromRealm();

        mRealm.commitTransaction();
        return result;

    }

    //查询一条，有可能为null
    public <T extends RealmObject> T queryOne(Class<T> clazz, String field, String fieldValue) {
        // findFirst yields null when nothing matches, and that null is returned as is. Otherwise
        // the managed row is copied, so callers get an object detached from the Realm.
        T t = mRealm.where(clazz).equalTo(field, fieldValue).findFirst();
        return t == null ? t : mRealm.copyFromRealm(t);
    }

    public <T extends RealmObject> T queryOne(Class<T> clazz) {
        T t = mRealm.where(clazz).findFirst();
        return t == null ? t : mRealm.copyFromRealm(t);
    }

    public <T extends RealmObject> List<T> queryAll(Class<T> clazz, String field, String fieldValue) {
        // The copied list is empty rather than null when no row matches.
        List<T> listData = mRealm.where(clazz).equalTo(field, fieldValue).findAll();
        return listData != null ? mRealm.copyFromRealm(listData) : listData;
    }

    //按条件查询所有并排序
    public <T extends RealmObject> List<T> queryAllWithSort(Class<T> clazz, String field, String fieldValue, String fieldSort) {
        // This overload sorts ascending, which is the Realm default when no Sort is given.
        List<T> listData = mRealm.where(clazz).equalTo(field, fieldValue).findAllSorted(fieldSort);
        return listData != null ? mRealm.copyFromRealm(listData) : listData;

    }

    public <T extends RealmObject> List<T> queryAllWithSort(Class<T> clazz, String fieldSort) {
        List<T> listData = mRealm.where(clazz).findAllSorted(fieldSort);
        return listData != null ? mRealm.copyFromRealm(listData) : listData;

    }

    public <T extends RealmObject> List<T> queryAllWithSort(Class<T> clazz, String fieldSort, Sort sort) {
        List<T> listData = mRealm.where(clazz).findAllSorted(fieldSort, sort);
        return listData != null ? mRealm.copyFromRealm(listData) : listData;

    }

    public <T extends RealmObject> List<T> queryAllByLikeWithSort(Class<T> clazz,
                                                                  String fieldKey,
                                                                  String fieldValue,
                                                                  String fieldSort) {
        // Matching uses Realm's like wildcards, where * stands for any run of characters and ? for
        // exactly one, so "Zh*" finds values starting with Zh.
        List<T> userInfoList = mRealm.where(clazz).like(fieldKey, fieldValue).findAllSorted(fieldSort);
        return userInfoList != null ? mRealm.copyFromRealm(userInfoList) : userInfoList;
    }

    public <T extends RealmObject> List<T> queryAll(Class<T> clazz) {
        List<T> listData = mRealm.where(clazz).findAll();
        return listData != null ? mRealm.copyFromRealm(listData) : listData;
    }

    public <T extends RealmObject> long getCount(Class<T> clazz) {
        // The count runs as a query inside the database, so no objects are copied out.
        return mRealm.where(clazz).count();
    }

    public <T extends RealmObject> long getCount(Class<T> clazz, String field, String fieldValue) {
        return mRealm.where(clazz).equalTo(field, fieldValue).count();
    }

    /**
     * This returns the live instance, so objects read through it stay managed, unlike the copies
     * returned by the query methods.
     */
    public Realm getRealm() {
        if (mRealm == null)
            mRealm = Realm.getDefaultInstance();
        return mRealm;
    }
}
