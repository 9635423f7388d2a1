/*
 * Accessor contract Realm uses for a persisted activation record, with one realmGet$/realmSet$
 * pair per stored field; the config field is a RealmList of ConfigInfo objects, and the prime flag
 * is stored as an int.
 */
package io.realm;

import com.iflytek.medicalassistant.domain.ConfigInfo;

public interface ActivationInfoRealmProxyInterface {
    public RealmList<ConfigInfo> realmGet$hosConfig();
    public void realmSet$hosConfig(RealmList<ConfigInfo> value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$userPhone();
    public void realmSet$userPhone(String value);
    public int realmGet$isPrime();
    public void realmSet$isPrime(int value);
    public String realmGet$firstTime();
    public void realmSet$firstTime(String value);
    public String realmGet$strongPass();
    public void realmSet$strongPass(String value);
}
