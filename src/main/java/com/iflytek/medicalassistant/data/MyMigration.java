/*
 * Turns a schema version increase into a full reset that keeps user data outside the database. The
 * migrate step first snapshots two tables into Gson JSON arrays handed to CacheUtil: the
 * login-user rows, newest updateTime first, and the local-config rows. It then clears the last-use
 * time, sets the realm tag, wipes every table and removes the old package file. Each snapshot
 * method builds plain model objects field by field from DynamicRealmObject, so it relies only on
 * the column names of the schema being migrated from, not on the current model classes.
 */
package com.iflytek.medicalassistant.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.LocalConfigInfo;
import com.iflytek.medicalassistant.log.LogUtil;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * MyMigration
 * 数据库迁移工具类
 */

public class MyMigration implements RealmMigration {
    /**
     * Realm runs this when the stored schema version is below the configured one. Old rows are not
     * converted. Two tables are copied into preferences as JSON, and then all rows are
     * deleted.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        LogUtil.v("TAG", "----migrate---");
        // When the new version is not greater than the old one, nothing is copied or deleted and
        // the stored data stays untouched.
        if (newVersion > oldVersion) {

            LogUtil.v("TAG", "------数据库版本号有更新");
            //获取数据并保存到sp中
            //用户数据保存为json数组字符串
            saveOldCacheInfo(realm);

            // Both tables must be read before the rows are deleted below, because nothing can be
            // read from them afterwards.
            saveOldLocalInfo(realm);
            //清除最后打开app时间
            CacheUtil.getInstance().setAppLastUseTime("");
            //设置表已经被替换
            CacheUtil.getInstance().setRealmTag("true");
            //删除数据库
            realm.deleteAll();

            //删除old安装包
            FileUtils.deleteFile(SysCode.APK_PATH + "/yys.apk");

        }
    }

    /**
     * 获取登陆用户数据表数据并保存到sp中
     * @param realm
     */
    private void saveOldCacheInfo(DynamicRealm realm) {
        // The table is looked up by the model's simple class name, so that name must equal the old
        // table's name. Sorting by updateTime descending puts the most recently updated account
        // first in the saved array, and an empty table yields an empty JSON array.
        RealmResults<DynamicRealmObject> infoList = realm.where(CacheInfo.class.getSimpleName())
                .findAllSorted("updateTime", Sort.DESCENDING);
        List<CacheInfo> cacheInfos = new ArrayList<>();
        for (DynamicRealmObject dynamicRealmObject : infoList) {
            CacheInfo cacheInfo = new CacheInfo();
            // Every column is read by its literal name, so these strings must match the columns of
            // the schema being migrated from, not the current model.
            cacheInfo.setAppAccount(dynamicRealmObject.getString("appAccount"));
            cacheInfo.setHosCode(dynamicRealmObject.getString("hosCode"));
            cacheInfo.setDptCode(dynamicRealmObject.getString("dptCode"));
            cacheInfo.setDptName(dynamicRealmObject.getString("dptName"));
            cacheInfo.setDeptNote(dynamicRealmObject.getString("deptNote"));
            cacheInfo.setFingerLogin(dynamicRealmObject.getBoolean("fingerLogin"));
            cacheInfo.setLoginType(dynamicRealmObject.getString("loginType"));
            cacheInfo.setUpdateTime(dynamicRealmObject.getLong("updateTime"));
            cacheInfo.setToken(dynamicRealmObject.getString("token"));
            cacheInfo.setUserPhone(dynamicRealmObject.getString("userPhone"));
            cacheInfo.setUuid(dynamicRealmObject.getString("uuid"));

            cacheInfo.setUserId(dynamicRealmObject.getString("userId"));
            cacheInfo.setUserName(dynamicRealmObject.getString("userName"));
            cacheInfo.setWfId(dynamicRealmObject.getString("wfId"));
            cacheInfo.setWfPsw(dynamicRealmObject.getString("wfPsw"));
            cacheInfo.setWfEmail(dynamicRealmObject.getString("wfEmail"));
            cacheInfo.setOrganId(dynamicRealmObject.getString("organId"));
            cacheInfo.setUserTitle(dynamicRealmObject.getString("userTitle"));
            cacheInfos.add(cacheInfo);

        }
        //到cacheInfos保存在sp中
        String cacheInfoliststr = new Gson().toJson(cacheInfos);
        // Gson names the JSON keys after CacheInfo's fields, so whatever parses this string later
        // must expect the same field names.
        CacheUtil.getInstance().setCacheInfoListStr(cacheInfoliststr);

    }

    /**
     * 获取本地配置表数据并保存到sp中
     * @param realm
     */
    private void saveOldLocalInfo(DynamicRealm realm) {
        // No sort is applied here, so the saved array follows the order in which Realm returns the
        // rows.
        RealmResults<DynamicRealmObject> localList = realm.where(LocalConfigInfo.class.getSimpleName()).findAll();
        List<LocalConfigInfo> localConfigList = new ArrayList<>();
        for (DynamicRealmObject dynamicRealmObject : localList) {
            LocalConfigInfo localConfigInfo = new LocalConfigInfo();
            localConfigInfo.setPhone(dynamicRealmObject.getString("phone"));
            localConfigInfo.setHosCode(dynamicRealmObject.getString("hosCode"));
            // The old column holds the code list as a JSON string. Parsing it back means the saved
            // array nests a real list instead of a quoted string. A null column gives a null list,
            // which Gson's default settings leave out of the output.
            List<String> toolbarCodeList =
                    new Gson().fromJson(dynamicRealmObject.getString("toolbarCodeList"),
                            new TypeToken<List<String>>() {
                            }.getType());
            localConfigInfo.setToolbarCodeList(toolbarCodeList);
            localConfigList.add(localConfigInfo);

        }

        //localConfigList保存至 sp
        String localInfoliststr = new Gson().toJson(localConfigList);
        CacheUtil.getInstance().setLocalInfoListStr(localInfoliststr);
    }

}
