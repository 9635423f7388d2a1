/*
 * Declares five RealmList accessor pairs: four lists of ModuleDictInfo and one of ApplicationInfo.
 * Each ApplicationInfo's items list holds ModuleDictInfo again, so an entry can be reached
 * directly or one level down through allApplication.
 */
package io.realm;

import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;

public interface ModuleConfigInfoRealmProxyInterface {
    public RealmList<ModuleDictInfo> realmGet$navigateBar();
    public void realmSet$navigateBar(RealmList<ModuleDictInfo> value);
    public RealmList<ModuleDictInfo> realmGet$toolsBar();
    public void realmSet$toolsBar(RealmList<ModuleDictInfo> value);
    public RealmList<ModuleDictInfo> realmGet$statisticsApplication();
    public void realmSet$statisticsApplication(RealmList<ModuleDictInfo> value);
    public RealmList<ModuleDictInfo> realmGet$workApplication();
    public void realmSet$workApplication(RealmList<ModuleDictInfo> value);
    public RealmList<ApplicationInfo> realmGet$allApplication();
    public void realmSet$allApplication(RealmList<ApplicationInfo> value);
}
