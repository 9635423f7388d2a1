/*
 * Realm-stored record of the main terminal's activation for one user phone. It holds the prime
 * flag, a token, hospital config entries, a strong-password value and a first-time value.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * @Package: com.iflytek.medicalassistant.domain
 * @ClassName: ActivationInfo
 * @Description: 主终端实体类
 */
public class ActivationInfo extends RealmObject {

    /**
     * The primary key, so Realm keeps at most one record per user phone.
     */
    @PrimaryKey
    private String userPhone;
    /**
     * Defaults to 0 until set.
     */
    private int isPrime = 0;
    private String token;
    /**
     * A RealmList, so the config entries are stored as linked Realm objects. The getter hands it
     * out as a plain List, but the setter needs a RealmList.
     */
    private RealmList<ConfigInfo> hosConfig;
    private String strongPass;
    private String firstTime;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getIsPrime() {
        return isPrime;
    }

    public void setIsPrime(int isPrime) {
        this.isPrime = isPrime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<ConfigInfo> getHosConfig() {
        return hosConfig;
    }

    public void setHosConfig(RealmList<ConfigInfo> hosConfig) {
        this.hosConfig = hosConfig;
    }

    public String getStrongPass() {
        return strongPass;
    }

    public void setStrongPass(String strongPass) {
        this.strongPass = strongPass;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }
}
