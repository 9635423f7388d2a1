/*
 * Declares the 26 accessor pairs Realm uses for a configuration record that mixes plain String
 * values with links to other stored objects. userInfo and moduleConfig are single links and
 * aiLimit is a to-many RealmList, so reading them from a managed object yields further Realm
 * objects. Through moduleConfig the data fans out: ModuleConfigInfo holds lists of ModuleDictInfo
 * and ApplicationInfo, and each ApplicationInfo holds its own ModuleDictInfo list.
 */
package io.realm;

import com.iflytek.medicalassistant.domain.AiLimitInfo;
import com.iflytek.medicalassistant.domain.ModuleConfigInfo;
import com.iflytek.medicalassistant.domain.UserInfo;

public interface ConfigInfoRealmProxyInterface {
    public String realmGet$config_Id();
    public void realmSet$config_Id(String value);
    public String realmGet$business_IP();
    public void realmSet$business_IP(String value);
    public String realmGet$repository_IP();
    public void realmSet$repository_IP(String value);
    public String realmGet$hos_code();
    public void realmSet$hos_code(String value);
    public String realmGet$bs_pro_name();
    public void realmSet$bs_pro_name(String value);
    public String realmGet$rep_pro_name();
    public void realmSet$rep_pro_name(String value);
    /**
     * A null result means no UserInfo is linked, so code that walks from a config to its user must
     * check for it first.
     */
    public UserInfo realmGet$userInfo();
    public void realmSet$userInfo(UserInfo value);
    public String realmGet$privateCloud();
    public void realmSet$privateCloud(String value);
    public String realmGet$hos_name();
    public void realmSet$hos_name(String value);
    public String realmGet$monitorUrl();
    public void realmSet$monitorUrl(String value);
    /**
     * wanfangDate is a String, not a time type, so any ordering or arithmetic on it means parsing
     * by the caller.
     */
    public String realmGet$wanfangDate();
    public void realmSet$wanfangDate(String value);
    public String realmGet$wanfangFlag();
    public void realmSet$wanfangFlag(String value);
    public String realmGet$caseCollectionFlag();
    public void realmSet$caseCollectionFlag(String value);
    public String realmGet$param1();
    public void realmSet$param1(String value);
    public String realmGet$aiDiagStatus();
    public void realmSet$aiDiagStatus(String value);
    public ModuleConfigInfo realmGet$moduleConfig();
    public void realmSet$moduleConfig(ModuleConfigInfo value);
    public String realmGet$dayDptUrl();
    public void realmSet$dayDptUrl(String value);
    public String realmGet$historyUrl();
    public void realmSet$historyUrl(String value);
    public String realmGet$recommendUrl();
    public void realmSet$recommendUrl(String value);
    public String realmGet$cdssWebUrl();
    public void realmSet$cdssWebUrl(String value);
    public String realmGet$webshopUrl();
    public void realmSet$webshopUrl(String value);
    public String realmGet$showState();
    public void realmSet$showState(String value);
    public String realmGet$isSnap();
    public void realmSet$isSnap(String value);
    /**
     * The list can be empty, and the setter takes a whole RealmList rather than one AiLimitInfo at
     * a time.
     */
    public RealmList<AiLimitInfo> realmGet$aiLimit();
    public void realmSet$aiLimit(RealmList<AiLimitInfo> value);
    public String realmGet$isCa();
    public void realmSet$isCa(String value);
    public String realmGet$delType();
    public void realmSet$delType(String value);

}
