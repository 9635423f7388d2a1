package com.iflytek.medicalassistant.ui.home.bean;

/**
 * One module cell of the home and all-options grids: the fields of a ModuleDictInfo, plus whether the module is already in the user's own list (showArrow).
 */
public class AllOptionInfo {
    private String hosCode;
    private String mdId;
    private String parentCode;
    private String moduleCode;
    private String moduleName;
    private String moduleState;
    private String moduleStyle;
    private String moduleFreshStart;
    private String moduleFreshEnd;
    private String iconUrl;
    private String url;
    private String androidAppUrl;
    private String version;
    private boolean showArrow;

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getMdId() {
        return mdId;
    }

    public void setMdId(String mdId) {
        this.mdId = mdId;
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

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
}
