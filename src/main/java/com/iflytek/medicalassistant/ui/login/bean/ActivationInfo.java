/*
 * Realm-persisted activation record for one user, keyed by phone number, holding an authorization
 * level, a token and a list of ConfigInfo entries; the getters and setters read and write these
 * managed fields directly.
 */
package com.iflytek.medicalassistant.ui.login.bean;

import com.iflytek.medicalassistant.domain.ConfigInfo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class ActivationInfo extends RealmObject {

    /**
     * Primary key, so Realm keeps at most one ActivationInfo per phone number.
     */
    @PrimaryKey
    private String userPhone;
    /* 是否授权  标准 旗舰*/
    private int isPrime;

    private String token;

    private RealmList<ConfigInfo> hosConfig;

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

    /**
     * Exposed as a plain List, but the value is the RealmList stored by setHosConfig.
     */
    public List<ConfigInfo> getHosConfig() {
        return hosConfig;
    }

    public void setHosConfig(RealmList<ConfigInfo> hosConfig) {
        this.hosConfig = hosConfig;
    }
}
