/*
 * Moves login data kept by the older storage into the current user-cache and local-config
 * managers, running every step from the constructor. When CacheUtil still holds an account, it
 * opens the older database and copies that account's phone, hospital and department fields from
 * UserInfoDao into a CacheInfo. It then deletes the old row and saves a LocalConfigInfo built from
 * the stored toolbar code list. Next it parses any saved JSON lists of CacheInfo and
 * LocalConfigInfo into the managers. Last, it clears CacheUtil's cache data whatever was found.
 */
package com.iflytek.medicalassistant.loginmodules.loading;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.LocalConfigInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.loginmodules.loading.data.old.UserInfoDao;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class OldDateBaseUtil {

    private Context mContext;

    public OldDateBaseUtil(Context context) {
        this.mContext = context;
        initDateBase();
    }

    /**
     * 初始化数据库 升级数据库操作
     */
    private void initDateBase() {
        // The order matters: the older database is initialised before checkOldDbVersion reads
        // through UserInfoDao, and the list step runs last, just before the cache is cleared.
        checkOldDbVersionExist();
        checkOldDbVersion();
        checkIfDateBaseLeverUp();
    }

    /**
     * 检测低级版本信息是否存在 存在则初始化 历史版本数据库
     */
    private void checkOldDbVersionExist() {
        if (StringUtils.isNotBlank(CacheUtil.getInstance().getAccount())) {
            // Overwrites the stored APP_SYSTEM_BACKGROUND entry, but only when an account is
            // cached.
            Hawk.put("APP_SYSTEM_BACKGROUND", "");
            OldUserInfoHelper.getInstance().initOldDataBase(mContext);
        }
    }

    private void checkOldDbVersion() {
        String account = CacheUtil.getInstance().getAccount();
        LogUtil.v("TAG", "-----account---" + account);

        if (StringUtils.isNotBlank(account)) {
            UserInfoDao dao = new UserInfoDao(mContext);
            UserInfo userInfo = dao.getUserInfoByAccount(account);
            // Defaults keep the copied fields non-null when the DAO has no row for the account.
            String hosCode = "";
            String dptName = "";
            String dptCode = "";
            String userPhone = "";
            if (userInfo != null) {
                hosCode = userInfo.getHosCode();
                dptName = userInfo.getDptName();
                dptCode = userInfo.getDptCode();
                userPhone = userInfo.getUserPhone();
            }
            LogUtil.v("TAG", "-----hosCode----" + hosCode);

            CacheInfo info = new CacheInfo();
            info.setAppAccount(account);
            info.setUserPhone(userPhone);
            info.setHosCode(hosCode);
            info.setDptName(dptName);
            info.setDptCode(dptCode);
            info.setFingerLogin(CacheUtil.getInstance().isFingerLogin());
            UserCacheInfoManager.getInstance().setCacheInfo(info);
            // The row is deleted only after its fields are copied into the CacheInfo.
            dao.deleteUser(account);

            LocalConfigInfo localInfo = new LocalConfigInfo();
            localInfo.setPhone(userPhone);
            localInfo.setHosCode(hosCode);
            // Toolbar codes are looked up by the copied phone and hospital code, so a missing user
            // row means an empty-key lookup.
            String oldToolbarStr = CacheUtil.getInstance().getOldToolbarListStr(userPhone, hosCode);
            LogUtil.v("TAG", "-----oldToolbarStr----" + oldToolbarStr);
            Gson gson = new Gson();
            // The JSON string array becomes a List<String>. Gson gives null for a null string, and
            // that null list is passed on unchanged.
            List<String> list = gson.fromJson(oldToolbarStr, new TypeToken<List<String>>() {
            }.getType());
            localInfo.setToolbarCodeList(list);

            LocalConfigInfoManager.getInstance().saveLocalCofig(localInfo);

            // Old cache entries are cleared only when finger login is off. With it on they are
            // kept.
            if (!CacheUtil.getInstance().isFingerLogin()) {
                CacheUtil.getInstance().clearOldCache();
            }
        }

    }

    private void checkIfDateBaseLeverUp() {
        LogUtil.v("TAG", "----checkIfDateBaseLeverUp---");
        String cacheInfoListStr = CacheUtil.getInstance().getCacheInfoListStr();
        String localInfoListStr = CacheUtil.getInstance().getLocalInfoListStr();
        if (StringUtils.isNotBlank(cacheInfoListStr)) {
            Gson gson = new Gson();
            List<CacheInfo> cacheInfoList = gson.fromJson(cacheInfoListStr, new
                    TypeToken<List<CacheInfo>>() {
                    }.getType());
            // An empty JSON array ("[]") skips both saves. The local-config list is saved only
            // alongside a non-empty cache list.
            if (cacheInfoList.size() > 0) {
                UserCacheInfoManager.getInstance().saveCacheInfoList(cacheInfoList);
                List<LocalConfigInfo> infoList = gson.fromJson(localInfoListStr, new
                        TypeToken<List<LocalConfigInfo>>() {
                        }.getType());
                LocalConfigInfoManager.getInstance().saveLocalCofigList(infoList);
            }
        }
        // Runs whether or not any list was found or saved.
        CacheUtil.getInstance().clearCacheData();
    }
}
