/*
 * Declares the three accessor pairs Realm routes field access through for a module group:
 * moduleCode, moduleName and a RealmList of ModuleDictInfo items.
 */
package io.realm;

import com.iflytek.medicalassistant.domain.ModuleDictInfo;

public interface ApplicationInfoRealmProxyInterface {
    public String realmGet$moduleCode();
    public void realmSet$moduleCode(String value);
    public String realmGet$moduleName();
    public void realmSet$moduleName(String value);
    public RealmList<ModuleDictInfo> realmGet$items();
    public void realmSet$items(RealmList<ModuleDictInfo> value);
}
