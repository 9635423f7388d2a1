/*
 * Declares 12 accessor pairs for a dictionary entry: eleven String values and the boolean
 * isChecked.
 */
package io.realm;

public interface DicInfoRealmProxyInterface {
    public String realmGet$itemCode();
    public void realmSet$itemCode(String value);
    public String realmGet$itemName();
    public void realmSet$itemName(String value);
    public String realmGet$hosCode();
    public void realmSet$hosCode(String value);
    public String realmGet$dictId();
    public void realmSet$dictId(String value);
    public String realmGet$dictCode();
    public void realmSet$dictCode(String value);
    public String realmGet$dictName();
    public void realmSet$dictName(String value);
    public String realmGet$dictDesc();
    public void realmSet$dictDesc(String value);
    /**
     * dictVal is kept as text beside dictCode and dictName, with no typed value behind it.
     */
    public String realmGet$dictVal();
    public void realmSet$dictVal(String value);
    /**
     * parentCode is a plain String, and nothing here checks that it matches another entry's code.
     */
    public String realmGet$parentCode();
    public void realmSet$parentCode(String value);
    /**
     * isChecked, the only primitive here, reads false until set and can never be null.
     */
    public boolean realmGet$isChecked();
    public void realmSet$isChecked(boolean value);
    public String realmGet$fitType();
    public void realmSet$fitType(String value);
    public String realmGet$patientRequestCode();
    public void realmSet$patientRequestCode(String value);
}
