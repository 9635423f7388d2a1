/*
 * Declares paired realmGet$ and realmSet$ accessors for a stored user record. An implementing
 * class supplies the storage, and callers reach each field through its getter and setter.
 */
package io.realm;

public interface UserBeanRealmProxyInterface {
    public String realmGet$sortLetters();
    public void realmSet$sortLetters(String value);
    public String realmGet$hosCode();
    public void realmSet$hosCode(String value);
    public String realmGet$dptCode();
    public void realmSet$dptCode(String value);
    public String realmGet$dptName();
    public void realmSet$dptName(String value);
    public String realmGet$realName();
    public void realmSet$realName(String value);
    /**
     * id is typed String here, unlike the int id pair in UploadFileInfoRealmProxyInterface.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$allSpell();
    public void realmSet$allSpell(String value);
    public String realmGet$firstSpell();
    public void realmSet$firstSpell(String value);
    /**
     * score is the only int field in this record and every other pair takes a String, so score is
     * the one field that cannot hold null.
     */
    public int realmGet$score();
    public void realmSet$score(int value);
    public String realmGet$opTime();
    public void realmSet$opTime(String value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    public String realmGet$userType();
    public void realmSet$userType(String value);
    public String realmGet$userState();
    public void realmSet$userState(String value);
    /**
     * The userTitile spelling is part of the accessor names, so callers must use it as written.
     */
    public String realmGet$userTitile();
    public void realmSet$userTitile(String value);
    public String realmGet$dptNote();
    public void realmSet$dptNote(String value);
}
