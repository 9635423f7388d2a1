/*
 * Turns module lists into stored toolbar code lists and back again. Each write builds a
 * LocalConfigInfo from a hospital code, a phone and module codes, then saves it through
 * LocalConfigInfoDao, which merges it with any row for the same hospital and phone. Reads fetch
 * the stored code list and resolve each code against the user's applications from
 * ActivationInfoManager. changeWithLocalConfigInfo seeds the store from a server ConfigInfo only
 * when no local row exists yet, so an arrangement already saved locally is kept.
 */
package com.iflytek.medicalassistant.ui.home.manager;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.LocalConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.ui.home.dao.LocalConfigInfoDao;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: <br> 工具搭配的管理器
 */
public class LocalConfigInfoManager {


    private static LocalConfigInfoManager localConfigInfoManager;

    /**
     * Created on the first request and reused after that. It holds no other state, and each call
     * makes a fresh DAO.
     */
    public static LocalConfigInfoManager getInstance() {
        if (localConfigInfoManager == null) {
            localConfigInfoManager = new LocalConfigInfoManager();
        }
        return localConfigInfoManager;
    }


    /**
     * 更新本地搭配工具栏信息
     *
     * @param configInfo
     */
    public void updateConfigInfo(ConfigInfo configInfo) {
        LocalConfigInfo localConfigInfo = new LocalConfigInfo();
        localConfigInfo.setPhone(configInfo.getUserInfo().getUserPhone());
        localConfigInfo.setHosCode(configInfo.getHos_code());
        // Only module codes are stored. getToolbarList later rebuilds the full ModuleDictInfo
        // objects from them.
        localConfigInfo.setToolbarCodeList(getToolBarCodeList(configInfo.getModuleConfig().getToolsBar()));
        new LocalConfigInfoDao().saveOrUpdateConfigInfo(localConfigInfo);
    }


    /**
     * 本地如果没有进行数据替换
     *
     * @param configInfo
     */
    public void changeWithLocalConfigInfo(ConfigInfo configInfo) {
        // A null result means no row exists for this hospital and phone. Only in that case is the
        // server configuration written.
        LocalConfigInfo localConfigInfo = new LocalConfigInfoDao().getLocalConfigInfo(configInfo.getHos_code(), configInfo.getUserInfo().getUserPhone());
        if (localConfigInfo == null) {
            updateConfigInfo(configInfo);
        }
    }


    /**
     * Maps modules to their codes in the same order. An empty input gives an empty list.
     */
    private List<String> getToolBarCodeList(List<ModuleDictInfo> moduleDictInfos) {
        List<String> toolBarCodes = new ArrayList<>();
        for (ModuleDictInfo moduleDictInfo : moduleDictInfos) {
            toolBarCodes.add(moduleDictInfo.getModuleCode());
        }
        return toolBarCodes;
    }


    /**
     * 根据对应的实体对象获取对应工具栏信息列表
     *
     * @param hosCode
     * @param phone
     * @return
     */
    public List<ModuleDictInfo> getToolbarList(String hosCode, String phone) {
        List<String> toolBarCodes = getMyConfigCodeList(hosCode, phone);
        List<ModuleDictInfo> toolBarList = new ArrayList<>();
        List<ApplicationInfo> applicationInfoList = ActivationInfoManager.getInstance().getAllAppliactions(phone, hosCode);
        // The output follows the saved code order, not the application order: codes [B, A] put B's
        // module first. A code found in two applications adds two entries, and a code with no
        // match adds nothing.
        if (toolBarCodes.size() > 0) {
            for (String code : toolBarCodes) {
                for (ApplicationInfo applicationInfo : applicationInfoList) {
                    for (ModuleDictInfo moduleDictInfo : applicationInfo.getItems()) {
                        if (StringUtils.isEquals(moduleDictInfo.getModuleCode(), code)) {
                            toolBarList.add(moduleDictInfo);
                        }
                    }
                }
            }
        }
        return toolBarList;
    }


    /**
     * 创建只有编号的个人配置列表
     * @param hosCode
     * @param phone
     * @param moduleDictInfoList
     */
    public void setMyConfigList(String hosCode, String phone, RealmList<ModuleDictInfo> moduleDictInfoList){
        LocalConfigInfo localConfigInfo = new LocalConfigInfo();
        localConfigInfo.setHosCode(hosCode);
        localConfigInfo.setPhone(phone);
        List<String> toolBarCodeList = new ArrayList<>();
        for (ModuleDictInfo moduleDictInfo :moduleDictInfoList){
            toolBarCodeList.add(moduleDictInfo.getModuleCode());
        }
        localConfigInfo.setToolbarCodeList(toolBarCodeList);
        new LocalConfigInfoDao().saveOrUpdateConfigInfo(localConfigInfo);
    }

    public void saveLocalCofig(LocalConfigInfo localConfigInfo){
        new LocalConfigInfoDao().saveOrUpdateConfigInfo(localConfigInfo);
    }
    public void saveLocalCofigList(List<LocalConfigInfo> localConfigInfoList){
        new LocalConfigInfoDao().saveOrUpdateConfigInfoList(localConfigInfoList);
    }
    /**
     * Returns an empty list instead of null when no row exists, so getToolbarList can loop without
     * a null check.
     */
    public List<String> getMyConfigCodeList(String hosCode, String phone) {
        LocalConfigInfo localConfigInfo = new LocalConfigInfoDao().getLocalConfigInfo(hosCode, phone);
        if (localConfigInfo == null) {
            return new ArrayList<>();
        }
        return localConfigInfo.getToolbarCodeList();
    }
}
