/*
 * Stores the hospital configuration received at login, restores the user's last hospital and
 * department, and reads and writes per-user module lists. transferLogin caches the raw config list
 * and looks up the previous UserInfo for the account. It then picks a ConfigInfo, hands its
 * UserInfo to MedicalApplication, calls saveConfig and starts either HomeActivity or
 * HospitalCheckActivity. saveConfig writes server addresses into the ConfigUtil properties and
 * caches the module lists in ACache under "CONFIG_APPLICATION" and "CONFIG_TOOLBAR", which the
 * getters below read back. Personal lists live under the key phone + "_" + hospital code;
 * saveConfig seeds them and setMyConfigList rewrites them.
 */
package com.iflytek.medicalassistant.activity.login;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.activity.department.HospitalCheckActivity;
import com.iflytek.medicalassistant.activity.home.HomeActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.dao.ModuleDicInfoDao;
import com.iflytek.medicalassistant.dao.UserInfoDao;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.ConfigUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * @Description: 用户信息管理器，处理医院配置信息与用户信息
 */
public class UserInfoManager {

    /**
     * Used for the DAOs, the ACache and starting activities; transferLogin casts its application
     * context to MedicalApplication.
     */
    private Context mContext ;

    public UserInfoManager(Context mContext){
        this.mContext = mContext  ;
    }
    /**
     * 保存医院配置，恢复上次登录的医院与科室，然后打开选择界面或主界面
     * @param configInfos
     *
     */
    public void transferLogin(List<ConfigInfo> configInfos, String account, String loginType) {
        //1.保存医院配置信息
        String hosConfig = new Gson().toJson(configInfos);
        // The whole list is cached as JSON before any choice is made, so it is stored even when
        // the user is sent to pick a hospital.
        ACache.get(mContext).put("HOS_CONFIG",hosConfig);
        //是否为第一次登录，获取上次用户登录信息
        UserInfoDao userInfoDao = new UserInfoDao(mContext);
        // Null means there is no stored record for this account, and then no department is
        // restored.
        UserInfo oldUser =  userInfoDao.getUserInfoByAccount(account);
        Intent intent = null;
        MedicalApplication application = (MedicalApplication) mContext.getApplicationContext();
        List<String> hosCodeList = new ArrayList<>();
        // Collects every hospital code so the multi-hospital case can test whether the last
        // hospital is still offered.
        for (int i = 0; i < configInfos.size(); i++) {
            hosCodeList.add(configInfos.get(i).getHos_code());
        }
        //2.判断医院长度
        if(configInfos.size()>1){
            //多医院
            //判断之前是否登录过，且配置信息中符合
            if(oldUser != null && StringUtils.isNotBlank(oldUser.getHosCode())&&hosCodeList.contains(oldUser.getHosCode())){
                //选择上次登录的医院
                ConfigInfo config =  getLastConfig(configInfos,oldUser.getHosCode());
                //设置科室编码、科室名称、登录账户
                config.getUserInfo().setDptCode(oldUser.getDptCode());
                // Reuses the department from the earlier login, so the user lands in the same
                // place. This branch is taken only if the old hospital code is still in
                // hosCodeList: old code "H2" with offered codes ["H1","H2"] restores H2 and skips
                // hospital selection.
                config.getUserInfo().setDptName(oldUser.getDptName());
                config.getUserInfo().setAppAccount(account);
                application.setUserInfo(config.getUserInfo());
                saveConfig(config);
                // This is the only multi-hospital path that sets a UserInfo and saves a config;
                // the other path leaves the choice to HospitalCheckActivity.
                intent = new Intent(mContext, HomeActivity.class);
            }else {
                //显示医院列表，以便选择
                intent = new Intent(mContext, HospitalCheckActivity.class);
            }
        }else{
			//单医院
            //判断之前是否登录过，且配置信息中符合
            if(oldUser != null && StringUtils.isNotBlank(oldUser.getHosCode())&&StringUtils.isEquals(configInfos.get(0).getHos_code(),oldUser.getHosCode())){
                // With one hospital, or with an empty list, this branch reads index 0, so the list
                // needs at least one entry. The department is restored only when that hospital
                // matches the stored code.
                configInfos.get(0).getUserInfo().setDptCode(oldUser.getDptCode());
                configInfos.get(0).getUserInfo().setDptName(oldUser.getDptName());
            }

            // The account, the application's user and the saved config are set whether or not the
            // old department matched.
            configInfos.get(0).getUserInfo().setAppAccount(account);
            application.setUserInfo(configInfos.get(0).getUserInfo());
            saveConfig(configInfos.get(0));
            intent = new Intent(mContext, HomeActivity.class);
		}
        // CLEAR_TOP applies to whichever screen was chosen, and the login type is cached before
        // the activity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ACache.get(mContext).put("USER_LOGIN_TYPE", loginType);
        mContext.startActivity(intent);
    }

    /**
     * Returns the entry with the given code, or the first entry when none matches. transferLogin
     * calls it only after checking that the code is in the list.
     */
    private ConfigInfo getLastConfig(List<ConfigInfo> configInfoList,String hosCode) {
        ConfigInfo configInfo;
        for (Iterator iterator = configInfoList.iterator(); iterator.hasNext(); ) {
            configInfo = (ConfigInfo) iterator.next();
            if(configInfo.getHos_code().equals(hosCode)){
                return configInfo;
            }
        }
        return configInfoList.get(0);
    }

    public void saveConfig(ConfigInfo configInfo){
        //保存导航栏模块列表
        ModuleDicInfoDao moduleDicInfoDao = new ModuleDicInfoDao(mContext);
        // The navigation bar modules are stored through the DAO before the properties are touched.
        moduleDicInfoDao.saveOrUpdateModuleDicInfoList(configInfo.getModuleConfig().getNavigateBar());
        Properties properties = ConfigUtil.getInstance().getProperties();
        properties.put("SERVER_IP", configInfo.getBusiness_IP());
        properties.put("KNOWLEDGE_IP",configInfo.getRepository_IP());
        // Project names become paths: a bs_pro_name of "app" gives WEB_SERVER "/app/service" and
        // FILE_WEB_SERVER "/app".
        properties.put("WEB_SERVER", "/"+configInfo.getBs_pro_name()+"/service");
        properties.put("KNOWLEDGE_SERVER", "/"+configInfo.getRep_pro_name()+"/service");
        properties.put("FILE_WEB_SERVER", "/"+configInfo.getBs_pro_name());
        properties.put("HOSCODE", configInfo.getHos_code());
        // The recommend and monitor URLs go through nullStrToEmpty before they are stored.
        properties.put("WANFANG_GUIDE_IP", StringUtils.nullStrToEmpty(configInfo.getRecommendUrl()));
        properties.put("MONITOR_IP", StringUtils.nullStrToEmpty(configInfo.getMonitorUrl()));
        if(StringUtils.isNotBlank(configInfo.getPrivateCloud())){
            properties.put("PRIVATE_CLUDE_TAG", "true");
            // privateCloud holds comma-separated URLs: "a,b" sets IATURL "a" and NLPURL "b", while
            // "a" alone sets NLPURL to "".
            properties.put("PRIVATE_CLUDE_IATURL", configInfo.getPrivateCloud().split(",")[0]);
            properties.put("PRIVATE_CLUDE_NLPURL", configInfo.getPrivateCloud().split(",").length > 1
                    ? configInfo.getPrivateCloud().split(",")[1] : "");
        }else {
            properties.put("PRIVATE_CLUDE_TAG", "false");
        }
        ACache.get(mContext).put("WANFANG_DATE", configInfo.getWanfangDate());
        ACache.get(mContext).put("WANFANG_FLAG", configInfo.getWanfangFlag());
        // The properties are saved in one call after every key is set.
        ConfigUtil.getInstance().saveConfig(properties);
        //保存应用配置
        Gson gson = new Gson();

        ACache.get(mContext).put("CONFIG_APPLICATION", gson.toJson(configInfo.getModuleConfig().getAllApplication()));
        //保存工具栏配置
        ACache.get(mContext).put("CONFIG_TOOLBAR", gson.toJson(configInfo.getModuleConfig().getToolsBar()));

        //个人配置项 设置
        String sharePrefs = ACache.get(mContext).getAsString(configInfo.getUserInfo().getUserPhone()+"_"+configInfo.getUserInfo().getHosCode());
        // The personal list is seeded from the toolbar codes only when none is stored for this
        // phone and hospital, so a list saved by setMyConfigList survives later logins.
        if(StringUtils.isBlank(sharePrefs)) {
            if (configInfo.getModuleConfig() != null) {
                List<String> codeList = new ArrayList<>();
                for (ModuleDictInfo moduleDictInfo : configInfo.getModuleConfig().getToolsBar()) {
                    codeList.add(moduleDictInfo.getModuleCode());
                }
                ACache.get(mContext).put(configInfo.getUserInfo().getUserPhone() + "_" + configInfo.getUserInfo().getHosCode(), gson.toJson(codeList));
            }
        }
    }

    private  List<ModuleDictInfo> getToolBarList(){
        Gson gson = new Gson();
        // Reads back what saveConfig cached under "CONFIG_TOOLBAR"; getMyConfigList uses it as the
        // default personal list.
        List<ModuleDictInfo> moduleInfoList =  gson.fromJson(ACache.get(mContext).getAsString("CONFIG_TOOLBAR"), new TypeToken<List<ModuleDictInfo>>(){}.getType());
        return moduleInfoList;
    }
    public List<ApplicationInfo> getAppliactions(){
        Gson gson = new Gson();
        List<ApplicationInfo> moduleInfoList =  gson.fromJson(ACache.get(mContext).getAsString("CONFIG_APPLICATION"), new TypeToken<List<ApplicationInfo>>(){}.getType());
        return moduleInfoList;
    }
    /**
     * Scans every application whose code equals parentCode for an item with moduleCode. If several
     * match, the last one found wins, and null means no match.
     */
    public ModuleDictInfo getModuleDicInfo(String parentCode,String moduleCode){
        ModuleDictInfo moduleDictInfo = null ;
        List<ApplicationInfo> appsList = getAppliactions();
        for (ApplicationInfo applicationInfo : appsList) {
            if (StringUtils.isEquals(applicationInfo.getModuleCode(), parentCode)) {
                for (ModuleDictInfo moduleInfo : applicationInfo.getItems()) {
                    if (StringUtils.isEquals(moduleInfo.getModuleCode(), moduleCode)) {
                        moduleDictInfo = moduleInfo  ;
                    }
                }
            }
        }
        return moduleDictInfo  ;
    }

    /***
     * 获得我的配置列表
     * @param phone
     * @return
     */
    public List<ModuleDictInfo> getMyConfigList(String phone,String HosCode){
        List<ModuleDictInfo> myConfigList = new ArrayList<>();
        Gson gson = new Gson();
        // Uses the same key format as saveConfig and setMyConfigList: phone + "_" + hospital code.
        List<String> myConfigListStr =  gson.fromJson(ACache.get(mContext).getAsString(phone+"_"+HosCode), new TypeToken<List<String>>(){}.getType());
        // With no stored list the cached toolbar is returned. A stored empty list returns an empty
        // result, so a user who removed every item keeps none.
        if(myConfigListStr==null){
            myConfigList = getToolBarList();
        }else{
            if(myConfigListStr.size()!=0){
                List<ApplicationInfo> appsList = getAppliactions();
                for(ApplicationInfo applicationInfo:appsList){
                    List<ModuleDictInfo> moduleInfoList = applicationInfo.getItems();
                    for(ModuleDictInfo moduleDictInfo:moduleInfoList){
                       // This loop first keeps the modules whose code is saved, in application
                       // order. The loop below rebuilds them in saved order: saved ["B","A"] with
                       // applications giving A then B ends as [B, A].
                       if(myConfigListStr.contains(moduleDictInfo.getModuleCode())){
                            myConfigList.add(moduleDictInfo);
                        }
                    }
                }
                // 按保存的编码顺序排列
                List<ModuleDictInfo> myConfigListTemp = new ArrayList<>();
                for(String myConfigCode:myConfigListStr){
                    for(ModuleDictInfo moduleDictInfo:myConfigList){
                        if(StringUtils.isEquals(moduleDictInfo.getModuleCode(),myConfigCode)){
                            myConfigListTemp.add(moduleDictInfo);
                        }
                    }
                }
                myConfigList = myConfigListTemp;
            }
        }
        return myConfigList;
    }
    public void setMyConfigList(String phone,String HosCode,List<ModuleDictInfo> myConfigList){
        List<String> myConfigCodeList = new ArrayList<>();
        // An empty list is saved as "[]", which getMyConfigList treats as "show nothing" rather
        // than falling back to the toolbar.
        if(myConfigList.size()!=0) {
            for (ModuleDictInfo moduleDictInfo : myConfigList) {
                myConfigCodeList.add(moduleDictInfo.getModuleCode());
            }
        }
        ACache.get(mContext).put(phone + "_" + HosCode, new Gson().toJson(myConfigCodeList));
    }
    /***
     * 获得我的配置编码列表
     * @param phone
     * @return
     */
    public List<String> getMyConfigCodeList(String phone,String HosCode){
        Gson gson = new Gson();
        // Unlike getMyConfigList, no toolbar fallback is applied; whatever Gson parses from the
        // stored string is returned as is.
        List<String> myConfigListStr =  gson.fromJson(ACache.get(mContext).getAsString(phone+"_"+HosCode), new TypeToken<List<String>>(){}.getType());
        return myConfigListStr;
    }
}
