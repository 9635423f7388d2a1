/*
 * A lazily created singleton between the login screens and ActivationInfoDao. It prepares an
 * activation result before saving it, and answers lookups by phone number and hospital code for
 * hospital configs, navigation bar entries and application modules. Each call builds a new DAO, so
 * no state is kept apart from the singleton itself. The two single-item finders scan the whole
 * list and keep the last match. They return a fresh empty ModuleDictInfo when nothing matches, so
 * they never return null.
 */
package com.iflytek.medicalassistant.ui.login.manager;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.ui.login.bean.ActivationInfo;
import com.iflytek.medicalassistant.ui.login.dao.ActivationInfoDao;

import java.util.ArrayList;
import java.util.List;

public class ActivationInfoManager {

    private static ActivationInfoManager activationInfoManager;

    public static ActivationInfoManager getInstance() {
        if (activationInfoManager == null) {
            activationInfoManager = new ActivationInfoManager();
        }
        return activationInfoManager;
    }

    /**
     * 保存激活对象
     *
     * @param result
     */
    public void saveActivationInfo(ActivationInfo result, String appAccount) {
        // The record's key is copied from the first hospital config's user phone, so the result
        // must hold at least one config with user info before it is saved.
        result.setUserPhone(result.getHosConfig().get(0).getUserInfo().getUserPhone());
        // Writes the same app account into every hospital config's user info, then the whole
        // record is saved in one call.
        for (ConfigInfo configInfo : result.getHosConfig()) {
            configInfo.getUserInfo().setAppAccount(appAccount);
        }
        new ActivationInfoDao().saveOrUpdateActivationInfo(result);
    }

    /**
     * 根据手机号获取激活信息
     *
     * @param userPhone
     * @return
     */
    public ActivationInfo getActivationInfoByPhone(String userPhone) {
        return new ActivationInfoDao().getActivationInfoByPhone(userPhone);
    }

    /**
     * 获取所有医院的配置信息
     *
     * @param userPhone
     * @return
     */
    public List<ConfigInfo> getConfigInfoList(String userPhone) {
        ActivationInfo info = new ActivationInfoDao().getActivationInfoByPhone(userPhone);
        // A missing record gives an empty list instead of null; a found record returns its config
        // list as stored.
        return info != null ? info.getHosConfig() : new ArrayList<>();
    }

    /**
     * 获取模块配置
     *
     * @param userPhone
     * @param hosCode
     */
    public List<ModuleDictInfo> getNavigateBar(String userPhone, String hosCode) {
        return new ActivationInfoDao().getNavigateBar(userPhone, hosCode);
    }

    /**
     * 获取所有应用
     *
     * @param userPhone
     * @param hosCode
     */
    public List<ApplicationInfo> getAllAppliactions(String userPhone, String hosCode) {
        return new ActivationInfoDao().getAllApplicationList(userPhone, hosCode);
    }

    /**
     * 获取应用信息
     *
     * @param userPhone
     * @param hosCode
     * @param parentCode
     * @param moduleCode
     * @return
     */
    public ModuleDictInfo getModuleDicInfo(String userPhone, String hosCode, String parentCode, String moduleCode) {
        // Empty default, returned as is when no application or module matches.
        ModuleDictInfo moduleDictInfo = new ModuleDictInfo();
        List<ApplicationInfo> list = getAllAppliactions(userPhone, hosCode);
        for (ApplicationInfo applicationInfo : list) {
            // Only applications whose code equals parentCode are searched. The inner loop has no
            // break, so duplicate module codes resolve to the last one: parent A with items [x,
            // y1, y2] sharing code y returns y2.
            if (StringUtils.isEquals(applicationInfo.getModuleCode(), parentCode)) {
                for (ModuleDictInfo moduleDict : applicationInfo.getItems()) {
                    if (StringUtils.isEquals(moduleDict.getModuleCode(), moduleCode)) {
                        moduleDictInfo = moduleDict;
                    }
                }
            }
        }
        return moduleDictInfo;
    }

    /**
     * 获取模块数据配置
     *
     * @param userPhone
     * @param hosCode
     * @param moduleCode
     * @return
     */
    public ModuleDictInfo getNavigateBarItemInfo(String userPhone, String hosCode, String moduleCode) {
        ModuleDictInfo moduleDictInfo = new ModuleDictInfo();
        List<ModuleDictInfo> list = getNavigateBar(userPhone, hosCode);
        for (ModuleDictInfo moduleDict : list) {
            // No break, so the last navigation entry with a matching code is the one returned.
            if (StringUtils.isEquals(moduleDict.getModuleCode(), moduleCode)) {
                moduleDictInfo = moduleDict;
            }
        }
        return moduleDictInfo;
    }
}
