/*
 * Wraps ActivationInfoDao to store a user's activation record and to read it, or the lists inside
 * it, by phone and hospital code. saveActivationInfo copies the first hospital config's phone onto
 * the record and stamps the account on every config's user, then has the DAO delete and save. The
 * last three methods search one list for a module code. When nothing matches they return a new
 * empty ModuleDictInfo rather than null.
 */
package com.iflytek.medicalassistant.data.manager;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.dao.ActivationInfoDao;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivationInfoManager {

    private static ActivationInfoManager activationInfoManager;
    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static ActivationInfoManager getInstance(){
        if(activationInfoManager==null){
            activationInfoManager=new ActivationInfoManager();
        }
        return activationInfoManager;
    }

    /**
     * 保存激活信息
     * @param activationInfo
     */
    public void saveActivationInfo(ActivationInfo activationInfo,String account){
        // Needs at least one hospital config that has a user. This phone is the key that later
        // reads pass to getActivationInfoByPhone.
        activationInfo.setUserPhone(activationInfo.getHosConfig().get(0).getUserInfo().getUserPhone());
        // Every config's user gets the login account, not just the first one.
        for(ConfigInfo configInfo:activationInfo.getHosConfig()){
            configInfo.getUserInfo().setAppAccount(account);
        }
        // The delete by account runs before the save, so the save is the last write for this
        // account.
        new ActivationInfoDao().deleteActivation(account);
        new ActivationInfoDao().saveOrUpdateActivationInfo(activationInfo);
    }

    /**
     * 根据用户手机号获取激活信息
     * @param phone
     * @return
     */
    public ActivationInfo getActivationInfoByPhone(String phone){
        return new ActivationInfoDao().getActivationInfoByPhone(phone);
    }

    /**
     * 获取用户的服务配置列表
     * @param phone
     * @return
     */
    public List<ConfigInfo> getConfigInfoList(String phone){
        // When no record exists for the phone this returns an empty list rather than null, so
        // callers can iterate directly.
        ActivationInfo activationInfo=new ActivationInfoDao().getActivationInfoByPhone(phone);
        if(activationInfo!=null){
            return activationInfo.getHosConfig();
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * 获取用户的某条服务配置下的底部导航列表
     * @param phone
     * @param hosCode
     * @return
     */
    public List<ModuleDictInfo> getNavigateBar(String phone,String hosCode){
        return new ActivationInfoDao().getNavigateBar(phone,hosCode);
    }

    /**
     * 获取所有应用
     * @param phone
     * @param hosCode
     * @return
     */
    public List<ApplicationInfo> getAllAppliactions(String phone, String hosCode){
        return new ActivationInfoDao().getAllApplicationList(phone,hosCode);
    }

    /**
     * 获取工作应用列表
     * @param phone
     * @param hosCode
     * @return
     */
    public List<ModuleDictInfo> getWorkApplication(String phone,String hosCode){
        return new ActivationInfoDao().getWorkApplication(phone,hosCode);
    }

    /**
     * 获取快捷常用列表
     * @param phone
     * @param hosCode
     * @return
     */
    public List<ModuleDictInfo> getToolsBarList(String phone,String hosCode){
        return new ActivationInfoDao().getToolsBarList(phone,hosCode);
    }

    /**
     * 获取数据服务
     * @param phone
     * @param hosCode
     * @return
     */
    public List<ModuleDictInfo> getStatisticsApplication(String phone,String hosCode){
        return new ActivationInfoDao().getStatisticsApplication(phone,hosCode);
    }

    /**
     * 根据名称获取对应的moduleDicInfo
     * @param moduleCode
     * @param itemCode
     */
    public ModuleDictInfo getModuleDicInfo(String phone, String hosCode,String moduleCode, String itemCode){
        // Returned unchanged when nothing matches, so callers get a non-null object whose fields
        // are unset.
        ModuleDictInfo moduleDictInfo=new ModuleDictInfo();
        List<ApplicationInfo> applicationInfoList=getAllAppliactions(phone,hosCode);
        for(ApplicationInfo applicationInfo:applicationInfoList){
            // Matches the group by moduleCode first, then the item inside that group by itemCode.
            // For example, ("dailyWork", "medicalGuide") returns the medicalGuide item of the
            // dailyWork group. The first match in list order wins, and if a group lacks the item
            // the search goes on to later groups.
            if(StringUtils.isEquals(applicationInfo.getModuleCode(),moduleCode)){//先找更大的广义的类型
                for(ModuleDictInfo moduleDictInfoTemp:applicationInfo.getItems()){
                    if(StringUtils.isEquals(moduleDictInfoTemp.getModuleCode(),itemCode)){//在小的狭义的类型
                        return moduleDictInfoTemp;
                    }
                }
            }
        }
        return moduleDictInfo;
    }

    /**
     * 根据名称获取对应的moduleDicInfo
     * @param moduleCode
     */
    public ModuleDictInfo getModuleDicInfoByToolbar(String phone, String hosCode,String moduleCode){
        ModuleDictInfo moduleDictInfo=new ModuleDictInfo();
        // Single-level search over the quick toolbar list; the first entry with the code wins.
        List<ModuleDictInfo> applicationInfoList=getToolsBarList(phone,hosCode);
        for(ModuleDictInfo moduleDictInfoTemp:applicationInfoList){
            if(StringUtils.isEquals(moduleDictInfoTemp.getModuleCode(),moduleCode)){//在小的狭义的类型
                return moduleDictInfoTemp;
            }
        }
        return moduleDictInfo;
    }

    /**
     * 获取相关模块导航项信息
     * @param phone
     * @param hosCode
     * @param moduleCode
     * @return
     */
    public ModuleDictInfo getNavigateBarItemInfo(String phone, String hosCode, String moduleCode){
        ModuleDictInfo moduleDictInfo=new ModuleDictInfo();
        // The same first-match search, over the bottom navigation list.
        List<ModuleDictInfo> navigateBarList=getNavigateBar(phone,hosCode);
        for(ModuleDictInfo moduleDictInfoTemp:navigateBarList){
            if(StringUtils.isEquals(moduleDictInfoTemp.getModuleCode(),moduleCode)){
                return moduleDictInfoTemp;
            }
        }
        return moduleDictInfo;
    }

}
