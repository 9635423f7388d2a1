/*
 * Realm-persisted record that ties a ward-round recording's file name to its URL, record id,
 * hospital id and creation time.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RoundInfo extends RealmObject {

    /**
     * Realm enforces this key as unique, so two records cannot share a file name; saving one with
     * an existing name must use an update-style insert.
     */
    @PrimaryKey
    private String fileName;
    private String fileUrl;

    private String ciId;
    private String hosId;//  医院ID
    /**
     * Kept as a String, so ordering by it depends on the text format callers store.
     */
    private String createTime;// 创建时间

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public RoundInfo() {
    }

    public String getCiId() {
        return ciId;
    }

    public void setCiId(String ciId) {
        this.ciId = ciId;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
