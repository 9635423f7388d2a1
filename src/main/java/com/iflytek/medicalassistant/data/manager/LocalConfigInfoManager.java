/*
 * Keeps a toolbar list of module codes for each phone and hospital, stored as LocalConfigInfo
 * through LocalConfigInfoDao, and turns it back into full module entries. The list is seeded from
 * the server config's toolsBar by updateConfigInfo. changeWithLocalConfigInfo seeds it only when
 * no local row exists yet, so codes saved by setMyConfigList are kept. getToolbarList reads the
 * saved codes and resolves each one against every application's items from ActivationInfoManager.
 */
package com.iflytek.medicalassistant.data.manager;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.dao.LocalConfigInfoDao;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.LocalConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class LocalConfigInfoManager {
    private static LocalConfigInfoManager localConfigInfoManager;
    public static LocalConfigInfoManager getInstance(){
        if(localConfigInfoManager==null){
            localConfigInfoManager = new LocalConfigInfoManager();
        }
        return localConfigInfoManager;
    }

    /**
     * 更新本地配置表
     */
    public void updateConfigInfo(ConfigInfo configInfo){
        LocalConfigInfo localConfigInfo = new LocalConfigInfo();
        // Phone and hospital code are the same pair that getLocalConfigInfo is later called with
        // to find this row.
        localConfigInfo.setPhone(configInfo.getUserInfo().getUserPhone());
        localConfigInfo.setHosCode(configInfo.getHos_code());
        // Only the module codes are stored; getToolbarList rebuilds the full entries from
        // activation data when the list is read.
        localConfigInfo.setToolbarCodeList(getToolBarCodeList(configInfo.getModuleConfig().getToolsBar()));
        new LocalConfigInfoDao().saveOrUpdateConfigInfo(localConfigInfo);
    }

    /**
     * 本地没有该配置时，用服务端配置初始化本地配置
     * @param configInfo
     */
    public void changeWithLocalConfigInfo(ConfigInfo configInfo){
        LocalConfigInfo localConfigInfo = new LocalConfigInfoDao().getLocalConfigInfo(configInfo.getHos_code(),configInfo.getUserInfo().getUserPhone());
        // A missing row is the only case that writes here, so an existing local toolbar is not
        // replaced by the server default.
        if(localConfigInfo==null){
            updateConfigInfo(configInfo);
        }
    }

    /**
     * 提取模块列表中的moduleCode
     * @param list
     * @return
     */
    private List<String> getToolBarCodeList(List<ModuleDictInfo> list) {
        List<String> toolCodeList = new ArrayList<>();
        for (ModuleDictInfo moduleDictInfo : list) {
            toolCodeList.add(moduleDictInfo.getModuleCode());
        }
        return toolCodeList;
    }

    /**
     * 获取toolbar 列表;
     */
    public List<ModuleDictInfo> getToolbarList(String hosCode,String phone){
        List<String> toolbarCodeList = getMyConfigCodeList(hosCode,phone);
        List<ModuleDictInfo> moduleDictInfoList = new ArrayList<>();
        List<ApplicationInfo> applicationInfoList = ActivationInfoManager.getInstance().getAllAppliactions(phone,hosCode);
        // The outer loop runs over the saved codes, which keeps the saved order. A code matched in
        // several application groups adds one entry per match, and a code no group offers is
        // dropped. For example, saved [x, y] with y absent yields only the x entry.
        for (String moduleCode:toolbarCodeList){
            for(ApplicationInfo applicationInfo:applicationInfoList){
                for(ModuleDictInfo moduleDictInfo:applicationInfo.getItems()){
                    if(StringUtils.isEquals(moduleDictInfo.getModuleCode(),moduleCode)){
                        moduleDictInfoList.add(moduleDictInfo);
                    }
                }
            }
        }
        return moduleDictInfoList;
    }
    /**
     * 设置我的功能列表
     */
    public void setMyConfigList(String hosCode,String phone,RealmList<ModuleDictInfo> list){
        // The new row carries only hospital code, phone and codes, built from the given list in
        // its order.
        LocalConfigInfo localConfigInfo = new LocalConfigInfo();
        localConfigInfo.setHosCode(hosCode);
        localConfigInfo.setPhone(phone);
        List<String> toolCodeList = new ArrayList<>();
        for(ModuleDictInfo moduleDictInfo:list){
            toolCodeList.add(moduleDictInfo.getModuleCode());
        }
        localConfigInfo.setToolbarCodeList(toolCodeList);;
        new LocalConfigInfoDao().saveOrUpdateConfigInfo(localConfigInfo);
    }

    /**
     * 保存本地配置信息表
     * @param localConfigInfo
     */
    public void saveLocalCofig(LocalConfigInfo localConfigInfo){
        new LocalConfigInfoDao().saveOrUpdateConfigInfo(localConfigInfo);
    }

    /**
     * 批量保存
     * @param localConfigInfoList
     */
    public void saveLocalCofigList(List<LocalConfigInfo> localConfigInfoList){
        new LocalConfigInfoDao().saveOrUpdateConfigInfoList(localConfigInfoList);
    }

    /**
     * 获取我的功能moduleCode列表
     * @param phone
     * @return
     */
    public List<String> getMyConfigCodeList(String hosCode, String phone){
        // When no row is saved this returns an empty list, so getToolbarList then returns an empty
        // toolbar.
        LocalConfigInfo localConfigInfo = new LocalConfigInfoDao().getLocalConfigInfo(hosCode,phone);
        if(localConfigInfo!=null){
            return localConfigInfo.getToolbarCodeList();
        }else{
            return new ArrayList<>();
        }
    }



}
