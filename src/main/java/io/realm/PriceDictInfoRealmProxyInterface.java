package io.realm;

/**
 * Accessor contract for the PriceDictInfo model: one getter/setter pair per stored String field.
 */
public interface PriceDictInfoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
}
