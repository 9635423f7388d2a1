/*
 * Declares 14 String accessor pairs for a module entry, the element type of the ModuleDictInfo
 * lists held by ModuleConfigInfo and ApplicationInfo.
 */
package io.realm;

public interface ModuleDictInfoRealmProxyInterface {
    public String realmGet$mdId();
    public void realmSet$mdId(String value);
    public String realmGet$userPhone();
    public void realmSet$userPhone(String value);
    public String realmGet$hosCode();
    public void realmSet$hosCode(String value);
    public String realmGet$parentCode();
    public void realmSet$parentCode(String value);
    public String realmGet$moduleCode();
    public void realmSet$moduleCode(String value);
    public String realmGet$moduleName();
    public void realmSet$moduleName(String value);
    public String realmGet$moduleState();
    public void realmSet$moduleState(String value);
    public String realmGet$moduleStyle();
    public void realmSet$moduleStyle(String value);
    /**
     * moduleFreshStart and moduleFreshEnd are Strings, so any check that a value lies between them
     * compares or parses text.
     */
    public String realmGet$moduleFreshStart();
    public void realmSet$moduleFreshStart(String value);
    public String realmGet$moduleFreshEnd();
    public void realmSet$moduleFreshEnd(String value);
    public String realmGet$iconUrl();
    public void realmSet$iconUrl(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$androidAppUrl();
    public void realmSet$androidAppUrl(String value);
    /**
     * version is text, so comparing versions as Strings goes character by character: "10" sorts
     * before "9".
     */
    public String realmGet$version();
    public void realmSet$version(String value);
}
