/*
 * Declares a getter and a setter for each of four string values: attention people, description,
 * share time and patient info.
 */
package io.realm;

public interface ShareInfoRealmProxyInterface {
    public String realmGet$attentionPeople();
    public void realmSet$attentionPeople(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$shareTime();
    public void realmSet$shareTime(String value);
    public String realmGet$patientInfo();
    public void realmSet$patientInfo(String value);
}
