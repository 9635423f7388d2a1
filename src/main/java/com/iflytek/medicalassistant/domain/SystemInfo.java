/*
 * Realm-persisted login record keyed by phone number, holding the user id, a repository address
 * and name, and the login time as text.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SystemInfo extends RealmObject {

    /**
     * As the primary key, Realm allows only one stored record for each phone number; saving
     * another for the same number must go through an update-style insert.
     */
    @PrimaryKey
    private String userPhone; //	String	手机号
    private String uaId; //	String	用户id
    private String repositoryIp; //	String	仓库服务地址
    /**
     * Stored as a String, so any time arithmetic needs parsing first.
     */
    private String opTime; //	String	当前登录时间
    private String repProName;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public SystemInfo() {

    }


    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getRepProName() {
        return repProName;
    }

    public void setRepProName(String repProName) {
        this.repProName = repProName;
    }

    public String getRepositoryIp() {
        return repositoryIp;
    }

    public void setRepositoryIp(String repositoryIp) {
        this.repositoryIp = repositoryIp;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUaId() {
        return uaId;
    }

    public void setUaId(String uaId) {
        this.uaId = uaId;
    }
}
