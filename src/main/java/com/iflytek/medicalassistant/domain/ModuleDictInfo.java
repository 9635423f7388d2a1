package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;

/**
 * 模块（功能入口）信息，随激活信息一起保存
 */
public class ModuleDictInfo extends RealmObject {
    private String mdId;
    private String userPhone;
    private String hosCode;
    private String parentCode;
    private String moduleCode;
    private String moduleName;
    // "1" 为启用
    private String moduleState;
    private String moduleStyle;
    private String moduleFreshStart;
    private String moduleFreshEnd;
    private String iconUrl;
    private String url;
    private String androidAppUrl;
    private String version;

    public String getMdId() {
        return mdId;
    }

    public void setMdId(String mdId) {
        this.mdId = mdId;
    }

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleState() {
        return moduleState;
    }

    public void setModuleState(String moduleState) {
        this.moduleState = moduleState;
    }

    public String getModuleStyle() {
        return moduleStyle;
    }

    public void setModuleStyle(String moduleStyle) {
        this.moduleStyle = moduleStyle;
    }

    public String getModuleFreshStart() {
        return moduleFreshStart;
    }

    public void setModuleFreshStart(String moduleFreshStart) {
        this.moduleFreshStart = moduleFreshStart;
    }

    public String getModuleFreshEnd() {
        return moduleFreshEnd;
    }

    public void setModuleFreshEnd(String moduleFreshEnd) {
        this.moduleFreshEnd = moduleFreshEnd;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }

    public void setAndroidAppUrl(String androidAppUrl) {
        this.androidAppUrl = androidAppUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
