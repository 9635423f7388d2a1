/*
 * Realm-stored link between a hospital code and a department code and name, plus an int pkId. pkId
 * is not marked as a primary key, so Realm does not keep it unique.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;

public class AiLimitInfo extends RealmObject {

    private String hosCode;
    private String dptCode;
    private String dptName;
    private int pkId;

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

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }
}
