/*
 * Declares paired realmGet$ and realmSet$ accessors for the five String fields of a stored
 * system-info record; an implementing class supplies the storage behind each pair.
 */
package io.realm;

public interface SystemInfoRealmProxyInterface {
    public String realmGet$uaId();
    public void realmSet$uaId(String value);
    public String realmGet$userPhone();
    public void realmSet$userPhone(String value);
    public String realmGet$repProName();
    public void realmSet$repProName(String value);
    public String realmGet$repositoryIp();
    public void realmSet$repositoryIp(String value);
    public String realmGet$opTime();
    public void realmSet$opTime(String value);
}
