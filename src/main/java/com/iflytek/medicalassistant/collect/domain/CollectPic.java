package com.iflytek.medicalassistant.collect.domain;

/**
 * 收藏的检查图片，附带所属检查的名称、描述、结论和诊断
 */
public class CollectPic {
    private String id;
    private String appId;
    private String imgURL;
    /**
     * 收藏时间，"yyyy-MM-dd HH:mm:ss"
     */
    private String opTime;
    private String checkName;
    private String checkDesc;
    private String checkResult;
    private String checkDiag;
    private boolean collectFlag;

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getImgURL() {
        return imgURL;
    }

    public String getOpTime() {
        return opTime;
    }

    public String getCheckName() {
        return checkName;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public String getCheckDiag() {
        return checkDiag;
    }

    public boolean isCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }
}
