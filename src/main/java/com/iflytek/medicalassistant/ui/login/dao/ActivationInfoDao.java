/*
 * Saves, finds and deletes activation records keyed by the user's phone number through one
 * RealmHelper instance, and reads per-hospital module data out of a stored record. The two list
 * lookups first load the record by phone. They then walk its hospital configs and stop at the
 * first whose hos_code equals the given code. They return an empty list when the record, its
 * config list or a matching hospital is absent.
 */
package com.iflytek.medicalassistant.ui.login.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.ui.login.bean.ActivationInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivationInfoDao {

    /**
     * Fetched when each DAO object is built; every method here goes through it.
     */
    RealmHelper db = RealmHelper.getInstance();

    /**
     * 保存激活对象
     *
     * @param activationInfo
     * @return
     */
    public boolean saveOrUpdateActivationInfo(ActivationInfo activationInfo) {
        // A null record is refused with false and nothing is written; for a non-null record true
        // is returned without checking the write.
        if (null == activationInfo) {
            return false;
        } else {
            db.insertOrUpdate(activationInfo);
            return true;
        }
    }

    /**
     * 根据手机号获取激活对象
     *
     * @param userPhone
     * @return
     */
    public ActivationInfo getActivationInfoByPhone(String userPhone) {
        return db.queryOne(ActivationInfo.class, "userPhone", userPhone);
    }

    public boolean deleteActivation(String appAccount) {
        // Matches the given account against the userPhone field, so the caller must pass the phone
        // number the record was saved under.
        return db.deleteItem(ActivationInfo.class, "userPhone", appAccount);
    }

    /**
     * 获取所有应用
     *
     * @param userPhone
     * @param hosCode
     * @return
     */
    public List<ApplicationInfo> getAllApplicationList(String userPhone, String hosCode) {
        ActivationInfo activationInfo = getActivationInfoByPhone(userPhone);
        if (activationInfo != null && activationInfo.getHosConfig() != null && activationInfo.getHosConfig().size() > 0) {
            for (ConfigInfo configInfo : activationInfo.getHosConfig()) {
                // The loop returns on the first match, so a later config with the same hospital
                // code is never reached.
                if (configInfo.getHos_code().equals(hosCode)) {
                    return configInfo.getModuleConfig().getAllApplication();
                }
            }
        }
        // A new empty list, so callers can iterate without a null check.
        return new ArrayList<>();
    }

    /**
     * 获取模块配置
     *
     * @param userPhone
     * @param hosCode
     * @return
     */
    public List<ModuleDictInfo> getNavigateBar(String userPhone, String hosCode) {
        ActivationInfo activationInfo = getActivationInfoByPhone(userPhone);
        if (activationInfo != null && activationInfo.getHosConfig() != null && activationInfo.getHosConfig().size() > 0) {
            for (ConfigInfo configInfo : activationInfo.getHosConfig()) {
                if (configInfo.getHos_code().equals(hosCode)) {
                    return configInfo.getModuleConfig().getNavigateBar();
                }
            }
        }
        return new ArrayList<>();
    }
}
