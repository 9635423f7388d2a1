/*
 * Holds one modification entry of a case document: the modified record's name, the modifier's id,
 * a version and the operation time. All are strings that are stored and returned unchanged, with
 * no checks or conversion.
 */
package com.iflytek.medicalassistant.domain;

public class CaseModifyInfo {
    private String modifyRecordName;//修改文件名称
    private String modifyDocId;//修改人员Id
    private String version;//版本信息
    private String opTime;//修改时间

    public String getModifyRecordName() {
        return modifyRecordName;
    }

    public void setModifyRecordName(String modifyRecordName) {
        this.modifyRecordName = modifyRecordName;
    }

    public String getModifyDocId() {
        return modifyDocId;
    }

    public void setModifyDocId(String modifyDocId) {
        this.modifyDocId = modifyDocId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
}
