package com.iflytek.medicalassistant.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import io.realm.RealmObject;

/**
 * 用户信息：激活时随医院配置返回（Realm 保存）；旧版本数据库的 Doctor_User_Info 表也按此类读取
 */
@Entity(table = "Doctor_User_Info")
public class UserInfo extends RealmObject {
    @Column
    private String areaCode;
    @Column
    private String areaName;
    @Column
    private String dptCode;
    @Column
    private String dptName;
    @Column
    private String hosCode;
    @Column
    private String hosName;
    @Column
    private String sex;
    @Column
    private String userId;
    @Column
    private String userMail;
    @Column
    private String userName;
    @Column
    private String userPhone;
    @Column
    private String userPwd;
    @Column
    private String userState;
    @Column
    private String userTitle;
    @Column
    private String userType;
    @Column
    private String uuid;
    @Column
    private String wfId;
    @Column
    private String wfPsw;
    @Column
    private String wfEmail;
    @Column
    private String organId;
    @Column
    private String appAccount;
    private String idNo;
    private String roleName;
    private String deptNote;

    public String getAppAccount() {
        return appAccount;
    }

    public void setAppAccount(String appAccount) {
        this.appAccount = appAccount;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDeptNote() {
        return deptNote;
    }

    public void setDeptNote(String deptNote) {
        this.deptNote = deptNote;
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

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getHosName() {
        return hosName;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getOrganId() {
        return organId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserMail() {
        return userMail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getUserState() {
        return userState;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public String getUserType() {
        return userType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWfEmail() {
        return wfEmail;
    }

    public String getWfId() {
        return wfId;
    }

    public String getWfPsw() {
        return wfPsw;
    }
}
