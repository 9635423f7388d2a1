/*
 * Holds one user's profile as a Realm-persisted record: hospital code, ids, login fields, name
 * with its spelling and sort forms, score and department details. The phone field is the primary
 * key, so Realm uses it to tell stored users apart. Each public getter and setter forwards to a
 * matching realmGet$ or realmSet$ method, and only those methods touch the fields directly. A
 * Realm proxy subclass can therefore replace the realmGet$/realmSet$ bodies for managed objects,
 * while an instance made with new keeps its values in these fields.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;
import io.realm.UserBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * The realmGet$/realmSet$ pairs below satisfy UserBeanRealmProxyInterface. Their names and types
 * must match that interface exactly, so adding or renaming a persisted field means changing both.
 */
public class UserBean extends RealmObject implements UserBeanRealmProxyInterface {

    // 医院编码
    private String hosCode;
    // 用户id
    private String id;
    // 操作时间
    private String opTime;
    // 密码
    private String password;
    // 电话
    @PrimaryKey
    private String phone;
    // 姓名
    private String realName;

    /**
     * The String fields start as null, but score starts at 0 when never set, so a zero read back
     * cannot tell an unset score from a real one.
     */
    private int score;

    // 用户状态
    private String userState;
    // 用户职称
    private String userTitile;
    // 用户类型
    private String userType;
    // 用户名
    private String username;

    // 性别
    private String gender;
    /**
     * These spelling fields and sortLetters are stored exactly as given. Nothing in this class
     * derives them from realName, so whoever builds the object has to set them.
     */
    private String allSpell;// 全拼
    private String firstSpell;// 首字母
    private String sortLetters;

    private String dptCode;// 科室编码
    private String dptName;// 科室名称
    private String dptNote;//科室介绍

    /**
     * Realm needs a public no-argument constructor to create instances, and generated proxy
     * subclasses run this one too.
     */
    public UserBean() {
        // Only a proxy instance gets its object context injected here. A plain unmanaged UserBean
        // skips this and keeps its data in its own fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Public getters read through realmGet$ rather than the field, so on a managed proxy the
     * overriding accessor supplies the stored value; reading the field directly there would bypass
     * it.
     */
    public String getAllSpell() {
        return realmGet$allSpell();
    }

    /**
     * Setters likewise write through realmSet$; on a managed object, Realm only accepts such
     * writes inside a write transaction.
     */
    public void setAllSpell(String allSpell) {
        realmSet$allSpell(allSpell);
    }

    public String getFirstSpell() {
        return realmGet$firstSpell();
    }

    public void setFirstSpell(String firstSpell) {
        realmSet$firstSpell(firstSpell);
    }

    public String getSortLetters() {
        return realmGet$sortLetters();
    }

    public void setSortLetters(String sortLetters) {
        realmSet$sortLetters(sortLetters);
    }

    public String getDptCode() {
        return realmGet$dptCode();
    }

    public void setDptCode(String dptCode) {
        realmSet$dptCode(dptCode);
    }

    public String getDptName() {
        return realmGet$dptName();
    }

    public void setDptName(String dptName) {
        realmSet$dptName(dptName);
    }

    public String getDptNote() {
        return realmGet$dptNote();
    }

    public void setDptNote(String dptNote) {
        realmSet$dptNote(dptNote);
    }

    public String getGender() {
        return realmGet$gender();
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    public String getHosCode() {
        return realmGet$hosCode();
    }

    public void setHosCode(String hosCode) {
        realmSet$hosCode(hosCode);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getOpTime() {
        return realmGet$opTime();
    }

    public void setOpTime(String opTime) {
        realmSet$opTime(opTime);
    }

    public String getPassword() {
        return realmGet$password();
    }

    public void setPassword(String password) {
        realmSet$password(password);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    /**
     * Because phone is the primary key, two users with the same phone cannot be stored as separate
     * rows.
     */
    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public String getRealName() {
        return realmGet$realName();
    }

    public void setRealName(String realName) {
        realmSet$realName(realName);
    }

    public int getScore() {
        return realmGet$score();
    }

    public void setScore(int score) {
        realmSet$score(score);
    }

    public String getUserState() {
        return realmGet$userState();
    }

    public void setUserState(String userState) {
        realmSet$userState(userState);
    }

    public String getUserTitile() {
        return realmGet$userTitile();
    }

    public void setUserTitile(String userTitile) {
        realmSet$userTitile(userTitile);
    }

    public String getUserType() {
        return realmGet$userType();
    }

    public void setUserType(String userType) {
        realmSet$userType(userType);
    }

    public String getUsername() {
        return realmGet$username();
    }

    public void setUsername(String username) {
        realmSet$username(username);
    }

    /**
     * These realmGet$ accessors are the only readers of the fields. On an unmanaged object they
     * return whatever the matching setter last stored, or null (0 for score) if nothing was set.
     */
    public String realmGet$allSpell() {
        return this.allSpell;
    }

    public String realmGet$dptCode() {
        return this.dptCode;
    }

    public String realmGet$dptName() {
        return this.dptName;
    }

    public String realmGet$dptNote() {
        return this.dptNote;
    }

    public String realmGet$firstSpell() {
        return this.firstSpell;
    }

    public String realmGet$gender() {
        return this.gender;
    }

    public String realmGet$hosCode() {
        return this.hosCode;
    }

    public String realmGet$id() {
        return this.id;
    }

    public String realmGet$opTime() {
        return this.opTime;
    }

    public String realmGet$password() {
        return this.password;
    }

    public String realmGet$phone() {
        return this.phone;
    }

    public String realmGet$realName() {
        return this.realName;
    }

    public int realmGet$score() {
        return this.score;
    }

    public String realmGet$sortLetters() {
        return this.sortLetters;
    }

    public String realmGet$userState() {
        return this.userState;
    }

    public String realmGet$userTitile() {
        return this.userTitile;
    }

    public String realmGet$userType() {
        return this.userType;
    }

    public String realmGet$username() {
        return this.username;
    }

    /**
     * The realmSet$ methods are the only writers of the fields and assign without checks, so null
     * and empty strings are stored as given, even for phone.
     */
    public void realmSet$allSpell(String allSpell) {
        this.allSpell = allSpell;
    }

    public void realmSet$dptCode(String dptCode) {
        this.dptCode = dptCode;
    }

    public void realmSet$dptName(String dptName) {
        this.dptName = dptName;
    }

    public void realmSet$dptNote(String dptNote) {
        this.dptNote = dptNote;
    }

    public void realmSet$firstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    public void realmSet$hosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$opTime(String opTime) {
        this.opTime = opTime;
    }

    public void realmSet$password(String password) {
        this.password = password;
    }

    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    public void realmSet$realName(String realName) {
        this.realName = realName;
    }

    public void realmSet$score(int score) {
        this.score = score;
    }

    public void realmSet$sortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void realmSet$userState(String userState) {
        this.userState = userState;
    }

    public void realmSet$userTitile(String userTitile) {
        this.userTitile = userTitile;
    }

    public void realmSet$userType(String userType) {
        this.userType = userType;
    }

    public void realmSet$username(String username) {
        this.username = username;
    }
}
