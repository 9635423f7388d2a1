/*
 * Holds the server addresses the app talks to, derived from the ConfigInfo of the current user's
 * hospital. setConfigInfo and updateConfigInfoByAccount set that config and refill most cached
 * addresses at once. getConfigInfo instead loads the config lazily: it reads the cached user from
 * UserCacheInfoManager and picks the matching hospital entry from that user's activation record.
 * Each address getter returns its cached string and rebuilds it only when it is blank. The server
 * and config-server addresses come from a properties file when CacheUtil reports the old version.
 * saveSystemInfo rebuilds the knowledge base address and then refreshes the address pool through
 * SSORetrofitWrapper.
 */
package com.iflytek.medicalassistant.data.manager;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.SystemInfoDao;
import com.iflytek.medicalassistant.data.old.ConfigUtil;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;

import java.util.List;

public class IPConfigManager {

    /**
     * Null until it is set or loaded. Once set it stays cached, so switching hospital must go
     * through setConfigInfo or updateConfigInfoByAccount.
     */
    private ConfigInfo configInfo;
    private static IPConfigManager ipConfigManager;
    private String serverIP;  //业务服务器地址
    private String configServerIP;//知识库业务地址
    private String webServer;//业务Web服务地址
    private String historyCaseServer;//历史病历Web服务地址
    private String fileWebServer;//文件服务地址

    private String guideServerIP;//指南地址
    /**
     * True when the config's private cloud entry is non-blank; getPrivatecludeTag recomputes it on
     * every call.
     */
    private Boolean isPrivatecludeTag;
    private String knowledgeServer;//知识库服务地址
    private String searchIp;//语音搜索地址
    private String monitorIp;
    private String cdssWebUrl;

    public static IPConfigManager getInstance(){
        if(ipConfigManager==null){
            ipConfigManager=new IPConfigManager();
         }
        return ipConfigManager;
    }
    public ConfigInfo getConfigInfo() {
        // Stays null, and is retried on the next call, when there is no cached user or no
        // activation record for the user's phone.
        if (configInfo == null) {
            CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
            if(cacheInfo!=null){
                ActivationInfo activationInfo = ActivationInfoManager.getInstance().getActivationInfoByPhone(cacheInfo.getUserPhone());
                if (activationInfo != null) {
                    configInfo = getLastConfig(activationInfo.getHosConfig(), cacheInfo.getHosCode());
                }
            }
        }
        return configInfo;
    }

    /**
     * 保存系统信息
     * @param systemInfo
     */
    public void saveSystemInfo(SystemInfo systemInfo){
        new SystemInfoDao().saveOrUpdateCacheInfo(systemInfo);
        configServerIP=systemInfo.getRepositoryIp()+"/"+systemInfo.getRepProName()+ "/service";
        //修改库服务地址后更新地址池
        SSORetrofitWrapper.update();
    }
    /**
     * 设置urlConfig
     */
    public void setConfigInfo(ConfigInfo configInfo) {
        // Stores the config first, then recomputes the business, file, knowledge, guide, monitor,
        // history and decision addresses from it. configServerIP and searchIp are left as they
        // were.
        this.configInfo= configInfo;
        initBusinessServerConfig(configInfo);
    }
    /**
     * 更新配置
     */
    public void updateConfigInfoByAccount(String account) {
        // Expects a stored user row for the account and an activation record for its phone;
        // neither is null-checked here.
        CacheInfo cacheInfo=UserCacheInfoManager.getInstance().getCacheInfobyAccount(account);
        ActivationInfo activationInfo = ActivationInfoManager.getInstance().getActivationInfoByPhone(cacheInfo.getUserPhone());
        configInfo = getLastConfig(activationInfo.getHosConfig(),cacheInfo.getHosCode());
        // 初始化业务服务器地址
        initBusinessServerConfig(configInfo);
    }

    /**
     * Returns the config whose hospital code equals hos_code, otherwise the first entry. The list
     * must therefore be non-empty, and each entry's code non-null. With codes [A, B] and hos_code
     * C, the result is the A config.
     */
    public  ConfigInfo getLastConfig( List<ConfigInfo> list, String hos_code) {
        for (ConfigInfo serverConfigInfo:list) {
            if ( serverConfigInfo.getHos_code().equals(hos_code)){
                return serverConfigInfo;
            }
        }
        return list.get(0);
    }

    /**初始化一些信息*/
    private void initBusinessServerConfig(ConfigInfo configInfo) {
        serverIP = configInfo.getBusiness_IP();
        webServer =serverIP+"/"+configInfo.getBs_pro_name()+ "/service";
        fileWebServer =serverIP+"/"+configInfo.getBs_pro_name();
        knowledgeServer=configInfo.getRepository_IP()+"/"+configInfo.getRep_pro_name()+"/service";
        isPrivatecludeTag=StringUtils.isNotBlank(configInfo.getPrivateCloud())?true:false;
        guideServerIP=configInfo.getRecommendUrl();
        monitorIp=configInfo.getMonitorUrl();
        historyCaseServer = configInfo.getHistoryUrl()+ "/service";
        cdssWebUrl = configInfo.getCdssWebUrl();
    }

    public String getConfigServerIP(){
        // Old-version installs read CONFIG_IP from the properties file. Newer installs build the
        // address from the system info stored for the cached user's phone.
        if(StringUtils.isBlank(configServerIP)){
            if(CacheUtil.getInstance().isOldVersion()){
                configServerIP = ConfigUtil.getInstance().getProperties().getProperty("CONFIG_IP");
            }else{
                SystemInfo systemInfo=new SystemInfoDao().getSystemInfoByPhone(UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
                configServerIP=systemInfo.getRepositoryIp()+"/"+systemInfo.getRepProName()+ "/service";
            }
        }
        return configServerIP;
    }

    public String getRepositoryIp(){
        // Reads from the DAO on every call, with no caching, and appends a trailing slash.
        return new SystemInfoDao().getSystemInfoByPhone(UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone()).getRepositoryIp() + "/";
    }
    /**
     * 获取Server ip
     * @return
     */
    public String getServerIP(){
        // The else branch may trigger the lazy load in getConfigInfo.
        if(StringUtils.isBlank(serverIP )){
            if(CacheUtil.getInstance().isOldVersion()){
                serverIP = ConfigUtil.getInstance().getProperties().getProperty("SERVER_IP");
                LogUtil.v("TAG","------isOldVersion--SERVER_IP--"+serverIP);
            }else {
                serverIP = getConfigInfo().getBusiness_IP();
                LogUtil.v("TAG","------SERVER_IP--"+serverIP);
            }
        }
        return serverIP;
    }

    public String getWebServer(){
        if(StringUtils.isBlank(webServer )){
            webServer =getConfigInfo().getBusiness_IP()+"/"+getConfigInfo().getBs_pro_name()+ "/service";
        }
        return webServer;
    }

    public String getHistoryCaseServer(){
        if(StringUtils.isBlank(historyCaseServer )){
            historyCaseServer = getConfigInfo().getHistoryUrl()+ "/service";
        }
        return historyCaseServer;
    }

    /**
     * Unlike the getter with no arguments, this always rebuilds the cached webServer from the
     * given config and overwrites it.
     */
    public String getWebServer(ConfigInfo configInfo){
        webServer = configInfo.getBusiness_IP()+"/"+configInfo.getBs_pro_name()+ "/service";
        return webServer;
    }

    /**
     * 获取文件服务地址
     * @return
     */
    public String getFileWebServer(){
        if(StringUtils.isBlank(fileWebServer)){
            // In the new-version branch getBs_pro_name supplies its own leading slash, so this
            // join adds no separator. In the old-version branch the property value is appended as
            // it is.
            fileWebServer =getServerIP()+getBs_pro_name();
        }
        return fileWebServer ;
    }

    /**
     * 获取文件服务地址名
     * @return getBs_pro_name
     */
    private  String getBs_pro_name(){
        return  CacheUtil.getInstance().isOldVersion()?ConfigUtil.getInstance().getProperties().getProperty("FILE_WEB_SERVER"):"/"+getConfigInfo().getBs_pro_name();
    }

    /**
     * 获取是否使用私有云
     * @return
     */
    public Boolean getPrivatecludeTag(){
        isPrivatecludeTag=StringUtils.isNotBlank(getConfigInfo().getPrivateCloud())?true:false;
        return isPrivatecludeTag;
    }
    /**
     * ia 云ip
     * @return
     */
    public String getPrivateCludeIaturl(){
        if(StringUtils.isNotBlank(getConfigInfo().getPrivateCloud())){
            // privateCloud holds comma-separated addresses: the first is the ia cloud and the
            // second the NLP cloud. For example, "a,b" gives "a" here and "b" below.
            return getConfigInfo().getPrivateCloud().split(",")[0];
        }
        return "";
    }
    /**
     * NLP云 ip
     * @return
     */
    public String getPrivateCludeNlpurl(){
        if(StringUtils.isNotBlank(getConfigInfo().getPrivateCloud())){
            String[] urls = getConfigInfo().getPrivateCloud().split(",");
            // When only one address is present, this returns an empty string instead of indexing
            // past the end.
            if (urls.length > 1) {
                return urls[1];
            }
        }
        return "";
    }

    /**
     * 获取诊疗指南的地址
     * @return
     */
    public String getGuideServerIP(){
        if(StringUtils.isBlank(guideServerIP)){
            guideServerIP = getConfigInfo().getRecommendUrl();
        }
        return guideServerIP;
    }

    /**
     * 获取云决策地址
     * @return
     */
    public String getCdssWebIp(){
        if(StringUtils.isBlank(cdssWebUrl)){
            cdssWebUrl = getConfigInfo().getCdssWebUrl();
        }
        return cdssWebUrl;
    }

    /**
     * 获取MonitorIP地址
     * @return
     */
    public String getMonitorIP(){
        // Fills from the config only when its monitor URL is non-null; otherwise the cached value
        // is left as it is.
        if(StringUtils.isBlank(monitorIp)&&getConfigInfo().getMonitorUrl()!=null){
            monitorIp = getConfigInfo().getMonitorUrl();
        }
        return monitorIp;
    }
    /**
     * 获取诊疗指南的模块信息
     * @return
     */
    public ModuleDictInfo getGuideModule(String phone, String hosCode){
        // If the dailyWork group has no medicalGuide item, the result is an empty ModuleDictInfo.
        return ActivationInfoManager.getInstance().getModuleDicInfo(phone,hosCode,"dailyWork","medicalGuide");
    }
    /**
     * 获取知识库服务
     * @return
     */
    public String getKnowledgeServer(){
        if(StringUtils.isBlank(knowledgeServer)){
          knowledgeServer =getConfigInfo().getRepository_IP()+"/"+getConfigInfo().getRep_pro_name()+"/service";
        }
        return knowledgeServer;
    }

    public String getSearchIp(){
        return  searchIp;
    }

    /**
     * Set only from outside; no config method in this class fills or resets it.
     */
    public void setSearchIp(String searchIp){
        this.searchIp=searchIp;
    }
}
