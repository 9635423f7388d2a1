/*
 * Carries one modification entry for a record as four string fields, each null until set.
 */
package com.iflytek.medicalassistant.p_emr.bean;

/**
 * 病历修改信息，包括医生ID、病历名称、版本号以及操作时间
 */
public class CaseModifyInfo {
    private String modifyDocId; //医生ID
    private String modifyRecordName; //病历名称
    /**
     * Version and time are kept as strings, so ordering them compares text: "10" sorts before "9".
     */
    private String version; //修改版本号
    private String opTime; //操作时间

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
