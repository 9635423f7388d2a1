/*
 * Share record that is both a Realm model, as it extends RealmObject, and an entity mapped to the
 * Medical_Share_Info table through @Entity and @Column on each field. Its four string fields hold
 * the attention people, patient info, description and share time. It can be built empty or with
 * all four values at once.
 */
package com.iflytek.medicalassistant.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import io.realm.RealmObject;

/**
 * 分享
 */
@Entity(table = "Medical_Share_Info")
public class ShareInfo extends RealmObject{
    //关注人信息
    @Column
    private String attentionPeople;
    //患者信息
    @Column
    private String patientInfo;
    //描述
    @Column
    private String description;
    //分享时间
    @Column
    private String shareTime;

    public String getAttentionPeople() {
        return attentionPeople;
    }

    public void setAttentionPeople(String attentionPeople) {
        this.attentionPeople = attentionPeople;
    }

    public String getPatientInfo() {
        return patientInfo;
    }

    public void setPatientInfo(String patientInfo) {
        this.patientInfo = patientInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    /**
     * Realm needs a public no-argument constructor to create managed instances, so keep it when
     * adding other constructors.
     */
    public ShareInfo() {
    }

    /**
     * Arguments are assigned in the same order as the fields are declared, with no null checks.
     */
    public ShareInfo(String attentionPeople, String patientInfo, String description, String shareTime) {
        this.attentionPeople = attentionPeople;
        this.patientInfo = patientInfo;
        this.description = description;
        this.shareTime = shareTime;
    }
}
