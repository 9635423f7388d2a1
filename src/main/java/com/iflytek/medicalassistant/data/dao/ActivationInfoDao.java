/*
 * Stores ActivationInfo records keyed by user phone and reads per-hospital module lists out of a
 * stored activation. Each list getter loads the activation by phone and walks its hosConfig
 * entries. It returns the list from the first ConfigInfo whose hos_code equals the requested
 * hospital code, through the matching ModuleConfig getter. A missing activation, a null or empty
 * hosConfig, or no matching hospital code gives a new empty ArrayList rather than null. Every
 * getter goes through getActivationInfoByPhone, so an activation must be saved before any list can
 * be found.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivationInfoDao {
    /**
     * Obtained from RealmHelper.getInstance(), the same call every DAO in this package makes;
     * every read and write in this class goes through it.
     */
    RealmHelper db = RealmHelper.getInstance();

    /**
     * 保存或者更新激活信息
     * @param activationInfo
     * @return
     */
    public boolean saveOrUpdateActivationInfo(ActivationInfo activationInfo){
        // A null activation is rejected with false and nothing is written; otherwise
        // insertOrUpdate stores it and true is returned without checking the helper's outcome.
        if(activationInfo == null){
            return false;
        }else {
            db.insertOrUpdate(activationInfo);
            return true;
        }
    }

    /**
     * 根据用户手机号,获取激活信息
     * @param userPhone
     * @return
     */
    public ActivationInfo getActivationInfoByPhone(String userPhone){
        // Queries by the userPhone field; every list getter below starts from this lookup and
        // treats a null result as no data.
        return db.queryOne(ActivationInfo.class,"userPhone",userPhone);
    }

    /**
     * 根据用户手机号,删除激活信息
     * @param userPhone
     * @return
     */
    public boolean deleteActivation(String userPhone){
       return db.deleteItem(ActivationInfo.class,"userPhone",userPhone);
    }

    /**
     * 根据用户手机，获取所有应用列表
     * @param userPhone
     * @return
     */
    public  List<ApplicationInfo> getAllApplicationList(String userPhone,String hosCode){
        // Starts as an empty list so that a hospital code with no matching ConfigInfo still yields
        // an empty result rather than null.
        List<ApplicationInfo> filterApplicationInfos=new ArrayList<>();

        ActivationInfo activationInfo=getActivationInfoByPhone(userPhone);
        // A missing activation, a null hosConfig or an empty one all fall through to the empty
        // list below.
        if(activationInfo!=null&&activationInfo.getHosConfig()!= null&& activationInfo.getHosConfig().size()>0){
            for(ConfigInfo configInfo:activationInfo.getHosConfig()){
                // Matching is exact and stops at the first hit, so with duplicate codes only the
                // earliest entry counts; e.g. codes [A, B, B] and hosCode B return the list of the
                // second entry.
                if(configInfo.getHos_code().equals(hosCode)){
                    filterApplicationInfos=configInfo.getModuleConfig().getAllApplication();
                    break;
                }
            }
            return filterApplicationInfos;
        }
        return new ArrayList<ApplicationInfo>();
    }

    /**
     * 根据用户手机，获取快捷应用列表
     * @param userPhone
     * @return
     */
    public  List<ModuleDictInfo> getToolsBarList(String userPhone,String hosCode){
        // Same lookup as getAllApplicationList, but returns the matched ModuleConfig's tools bar
        // list.
        List<ModuleDictInfo> filterModuleDictInfos=new ArrayList<>();

        ActivationInfo activationInfo=getActivationInfoByPhone(userPhone);
        if(activationInfo!=null&&activationInfo.getHosConfig()!=null&&activationInfo.getHosConfig().size()>0){
             for(ConfigInfo configInfo:activationInfo.getHosConfig()){
                 if(configInfo.getHos_code().equals(hosCode)){
                     filterModuleDictInfos=configInfo.getModuleConfig().getToolsBar();
                      break;
                 }
             }
            return filterModuleDictInfos;
        }
        return new ArrayList<ModuleDictInfo>();
    }

    /**
     * 根据用户手机，获取导航栏列表
     * @param userPhone
     * @return
     */
    public List<ModuleDictInfo>  getNavigateBar(String userPhone,String hosCode){
        // Same lookup as getAllApplicationList, but returns the matched ModuleConfig's navigate
        // bar list.
        List<ModuleDictInfo> filterModuleDictInfos=new ArrayList<>();

        ActivationInfo activationInfo=getActivationInfoByPhone(userPhone);
        if(activationInfo!=null&&activationInfo.getHosConfig()!=null&&activationInfo.getHosConfig().size()>0){
             for(ConfigInfo configInfo:activationInfo.getHosConfig()){
                 if(configInfo.getHos_code().equals(hosCode)){
                     filterModuleDictInfos=configInfo.getModuleConfig().getNavigateBar();
                      break;
                 }
             }
            return filterModuleDictInfos;
        }
        return new ArrayList<ModuleDictInfo>();
    }

    /**
     * 根据用户手机，获取工作应用列表
     * @param userPhone
     * @return
     */
    public List<ModuleDictInfo>  getWorkApplication(String userPhone,String hosCode){
        // Same lookup as getAllApplicationList, but returns the matched ModuleConfig's work
        // application list.
        List<ModuleDictInfo> filterModuleDictInfos=new ArrayList<>();
        ActivationInfo activationInfo=getActivationInfoByPhone(userPhone);
        if(activationInfo!=null&&activationInfo.getHosConfig()!=null&&activationInfo.getHosConfig().size()>0){
            for(ConfigInfo configInfo:activationInfo.getHosConfig()){
                if(configInfo.getHos_code().equals(hosCode)){
                    filterModuleDictInfos=configInfo.getModuleConfig().getWorkApplication();
                    break;
                }
            }

            return filterModuleDictInfos;
        }
        return new ArrayList<ModuleDictInfo>();
    }

    /**
     * 根据用户手机，获取统计分析列表
     * @param userPhone
     * @return
     */
    public List<ModuleDictInfo> getStatisticsApplication(String userPhone,String hosCode){
        // Same lookup as getAllApplicationList, but returns the matched ModuleConfig's statistics
        // application list.
        List<ModuleDictInfo> filterModuleDictInfos=new ArrayList<>();
        ActivationInfo activationInfo=getActivationInfoByPhone(userPhone);
        if(activationInfo!=null&&activationInfo.getHosConfig()!=null&&activationInfo.getHosConfig().size()>0){
            for(ConfigInfo configInfo:activationInfo.getHosConfig()){
                if(configInfo.getHos_code().equals(hosCode)){
                    filterModuleDictInfos=configInfo.getModuleConfig().getStatisticsApplication();
                    break;
                }
            }
            return filterModuleDictInfos;
        }
        return new ArrayList<ModuleDictInfo>();
    }


}
