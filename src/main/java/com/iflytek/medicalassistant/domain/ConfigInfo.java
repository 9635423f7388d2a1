/*
 * Holds a configuration record persisted through Realm: many string settings, two single nested
 * objects, and one list of AiLimitInfo entries. It declares no primary key, so nothing in this
 * class stops several such records from being stored side by side, and callers choose which one to
 * read. Every member is a plain getter and setter without checks. All flag-like values are kept as
 * Strings, so their meaning and parsing belong to the calling code.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class ConfigInfo extends RealmObject {
    /**
     * This is a single nested object, null until set; nothing here creates a default.
     */
    private ModuleConfigInfo moduleConfig;
    private String privateCloud;

    private String bs_pro_name;
    private String rep_pro_name;
    private String hos_code;
    private String hos_name;

    private String business_IP;
    private String repository_IP;

    private String config_Id;
    private String showState;
    private String delType;
    /**
     * This is a single nested user object, null until set.
     */
    private UserInfo userInfo;

    private String wanfangFlag;
    private String wanfangDate;
    private String webshopUrl;

    private String recommendUrl;
    private String monitorUrl;
    private String dayDptUrl;
    private String cdssWebUrl;
    /**
     * The flag is stored as a String, not a boolean, so any check on it is a string comparison
     * made by the caller, and null is a possible value.
     */
    private String caseCollectionFlag;
    private String isCa;
    private String historyUrl;
    private String param1;
    private String isSnap;
    private String aiDiagStatus;
    /**
     * RealmList is the list type Realm uses for a to-many field of a RealmObject. On an unmanaged
     * instance it stays null until setAiLimit is called.
     */
    private RealmList<AiLimitInfo> aiLimit;

    public String getCdssWebUrl() {
        return cdssWebUrl;
    }
    public void setCdssWebUrl(String cdssWebUrl) {
        this.cdssWebUrl = cdssWebUrl;
    }
    public String getCaseCollectionFlag() {
        return caseCollectionFlag;
    }
    public void setCaseCollectionFlag(String caseCollectionFlag) {
        this.caseCollectionFlag = caseCollectionFlag;
    }
    public String getBusiness_IP() {
        return business_IP;
    }

    public void setBusiness_IP(String business_IP) {
        this.business_IP = business_IP;
    }

    public String getRep_pro_name() {
        return rep_pro_name;
    }

    public void setRep_pro_name(String rep_pro_name) {
        this.rep_pro_name = rep_pro_name;
    }

    public String getHos_code() {
        return hos_code;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public String getRepository_IP() {
        return repository_IP;
    }

    public void setRepository_IP(String repository_IP) {
        this.repository_IP = repository_IP;
    }
    public String getBs_pro_name() {
        return bs_pro_name;
    }

    public void setBs_pro_name(String bs_pro_name) {
        this.bs_pro_name = bs_pro_name;
    }
    public String getHos_name() {
        return hos_name;
    }

    public void setHos_name(String hos_name) {
        this.hos_name = hos_name;
    }
    public String getConfig_Id() {
        return config_Id;
    }

    /**
     * The parameter name differs in case from the field, but the value is assigned to config_Id,
     * the same field that getConfig_Id returns.
     */
    public void setConfig_Id(String config_id) {
        this.config_Id = config_id;
    }
    public String getDelType() {
        return delType;
    }

    public void setDelType(String delType) {
        this.delType = delType;
    }
    public String getShowState() {
        return showState;
    }

    public void setShowState(String showState) {
        this.showState = showState;
    }
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ModuleConfigInfo getModuleConfig() {
        return moduleConfig;
    }

    public void setModuleConfig(ModuleConfigInfo moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

    public String getPrivateCloud() {
        return privateCloud;
    }

    public void setPrivateCloud(String privateCloud) {
        this.privateCloud = privateCloud;
    }

    public String getWanfangDate() {
        return wanfangDate;
    }

    public void setWanfangDate(String wanfangDate) {
        this.wanfangDate = wanfangDate;
    }

    public String getWanfangFlag() {
        return wanfangFlag;
    }

    public void setWanfangFlag(String wanfangFlag) {
        this.wanfangFlag = wanfangFlag;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public void setMonitorUrl(String monitorUrl) {
        this.monitorUrl = monitorUrl;
    }

    public String getWebshopUrl() {
        return webshopUrl;
    }

    public void setWebshopUrl(String webshopUrl) {
        this.webshopUrl = webshopUrl;
    }

    public String getDayDptUrl() {
        return dayDptUrl;
    }

    public void setDayDptUrl(String dayDptUrl) {
        this.dayDptUrl = dayDptUrl;
    }
    public String getAiDiagStatus() {
        return aiDiagStatus;
    }

    public void setAiDiagStatus(String aiDiagStatus) {
        this.aiDiagStatus = aiDiagStatus;
    }

    /**
     * Returns the field itself, typed as List rather than copied, so changes made through the
     * returned list reach this object's list; the setter still requires a RealmList.
     */
    public List<AiLimitInfo> getAiLimit() {
        return aiLimit;
    }

    public void setAiLimit(RealmList<AiLimitInfo> aiLimit) {
        this.aiLimit = aiLimit;
    }
    public String getHistoryUrl() {
        return historyUrl;
    }

    public void setHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getIsSnap() {
        return isSnap;
    }

    public void setIsSnap(String isSnap) {
        this.isSnap = isSnap;
    }

    /**
     * Like the other flag-style fields, isCa holds whatever string was set, and a record where it
     * was never set returns null, not a false-like value.
     */
    public String getIsCa() {
        return isCa;
    }

    public void setIsCa(String isCa) {
        this.isCa = isCa;
    }
}
