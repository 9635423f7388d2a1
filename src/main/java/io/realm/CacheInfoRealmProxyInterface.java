/*
 * Declares the 23 getter and setter pairs through which Realm reads and writes a cached user
 * record, so a managed object's values come from the database rather than from Java fields. Each
 * pair keeps one type on both sides. 21 fields are Strings that may be null, while updateTime and
 * fingerLogin are primitives.
 */
package io.realm;

public interface CacheInfoRealmProxyInterface {
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
    public String realmGet$userTitle();
    public void realmSet$userTitle(String value);
    public String realmGet$dptCode();
    public void realmSet$dptCode(String value);
    public String realmGet$dptName();
    public void realmSet$dptName(String value);
    public String realmGet$userPhone();
    public void realmSet$userPhone(String value);
    public String realmGet$idNo();
    public void realmSet$idNo(String value);
    public String realmGet$hosCode();
    public void realmSet$hosCode(String value);
    public String realmGet$hosName();
    public void realmSet$hosName(String value);
    public String realmGet$wfId();
    public void realmSet$wfId(String value);
    public String realmGet$wfPsw();
    public void realmSet$wfPsw(String value);
    public String realmGet$wfEmail();
    public void realmSet$wfEmail(String value);
    public String realmGet$roleName();
    public void realmSet$roleName(String value);
    public String realmGet$deptNote();
    public void realmSet$deptNote(String value);
    /**
     * The underscore stays in active_push because each accessor is named after its field exactly.
     */
    public String realmGet$active_push();
    public void realmSet$active_push(String value);
    /**
     * As a long, updateTime cannot be null: a record never given a time reads 0, the same as a
     * stored zero.
     */
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    public String realmGet$organId();
    public void realmSet$organId(String value);
    public String realmGet$loginType();
    public void realmSet$loginType(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$appAccount();
    public void realmSet$appAccount(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
    /**
     * fingerLogin reads false until set, so an unset value and an explicit false look alike.
     */
    public boolean realmGet$fingerLogin();
    public void realmSet$fingerLogin(boolean value);
}
