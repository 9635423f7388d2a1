/*
 * Declares six String accessor pairs for an item order. measure and measureUnit are both text, so
 * any numeric use of measure needs parsing by the caller.
 */
package io.realm;

public interface ItemOrderRealmProxyInterface {
    public String realmGet$itemOrderName();
    public void realmSet$itemOrderName(String value);
    public String realmGet$detail();
    public void realmSet$detail(String value);
    public String realmGet$specification();
    public void realmSet$specification(String value);
    public String realmGet$drugSupWay();
    public void realmSet$drugSupWay(String value);
    public String realmGet$measure();
    public void realmSet$measure(String value);
    public String realmGet$measureUnit();
    public void realmSet$measureUnit(String value);
}
