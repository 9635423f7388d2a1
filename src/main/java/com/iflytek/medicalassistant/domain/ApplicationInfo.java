package com.iflytek.medicalassistant.domain;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 一组模块（如 dailyWork）及其下的模块列表
 */
public class ApplicationInfo extends RealmObject {
    private String moduleCode;
    private String moduleName;
    private RealmList<ModuleDictInfo> items;

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public RealmList<ModuleDictInfo> getItems() {
        return items;
    }
}
