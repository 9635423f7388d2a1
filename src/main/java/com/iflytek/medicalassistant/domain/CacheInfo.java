/*
 * Holds one user's cached login session and profile as a Realm record, keyed by phone number. Each
 * field is private and is reached only through a plain getter and setter with no checks, so
 * whatever a caller sets is exactly what is stored and read back. The String fields start as null,
 * while updateTime starts at 0 and fingerLogin at false, because those two are primitives.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * As a RealmObject, a managed instance reads and writes its fields through the database, so
 * calling setters on one must happen inside a write transaction.
 */
public class CacheInfo extends RealmObject {
    /**
     * The phone number is the primary key, so at most one stored record exists per phone; saving
     * another object with the same phone through an update-style copy overwrites that record
     * instead of adding a second one.
     */
    @PrimaryKey
    private String userPhone;
    private String uuid;
    private String token;
    private String password;
    private String loginType;//登陆模式

    private String active_push;//活动推送
    private String appAccount;
    private String wfId;//万方id
    private String wfPsw;//万方密码
    private String wfEmail;//万方邮箱

    private String organId;
    private String deptNote;//科室公告
    /**
     * This is a primitive flag, so a record whose flag was never set reads false rather than null.
     */
    private boolean fingerLogin;//指纹登录标志
    private String userTitle;//用户职称

    private String userName;
    private String userId;

    private String hosName;//医院名
    private String hosCode;//医院编码

    private String dptCode;//科室编码
    private String dptName;//科室名

    private String idNo;

    private String roleName;
    /**
     * This is a raw long, and this class fixes no unit for it; it reads 0 until a caller sets it.
     */
    private long updateTime;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getDeptNote() {
        return deptNote;
    }

    public void setDeptNote(String deptNote) {
        this.deptNote = deptNote;
    }

    public String getWfId() {
        return wfId;
    }

    public void setWfId(String wfId) {
        this.wfId = wfId;
    }

    public String getWfPsw() {
        return wfPsw;
    }

    public void setWfPsw(String wfPsw) {
        this.wfPsw = wfPsw;
    }

    public String getWfEmail() {
        return wfEmail;
    }

    public void setWfEmail(String wfEmail) {
        this.wfEmail = wfEmail;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * Set the phone before the object is first stored, because Realm does not allow the primary
     * key of a managed object to be changed afterwards.
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getAppAccount() {
        return appAccount;
    }

    public void setAppAccount(String appAccount) {
        this.appAccount = appAccount;
    }

    public String getDptCode() {
        return dptCode;
    }

    public void setDptCode(String dptCode) {
        this.dptCode = dptCode;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isFingerLogin() {
        return fingerLogin;
    }

    public void setFingerLogin(boolean fingerLogin) {
        this.fingerLogin = fingerLogin;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The accessor names keep the field's underscore as it stands, so any code looking this
     * property up by accessor name must use that exact spelling.
     */
    public String getActive_push() {
        return active_push;
    }

    public void setActive_push(String active_push) {
        this.active_push = active_push;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
