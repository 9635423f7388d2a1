/*
 * Declares three String accessor pairs; toolbarCodeList keeps its whole list inside one String, in
 * a format set by callers.
 */
package io.realm;

public interface LocalConfigInfoRealmProxyInterface {
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$hosCode();
    public void realmSet$hosCode(String value);
    public String realmGet$toolbarCodeList();
    public void realmSet$toolbarCodeList(String value);
}
