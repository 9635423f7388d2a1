/*
 * Holds one image entry of an examination as plain String fields behind getters and setters.
 * Instances are built by Gson inside CheckItem.imageInfoList when CheckFragment parses the exam
 * list, so each field name is also the JSON key it is filled from.
 */
package com.iflytek.medicalassistant.ui.patient.check.bean;

/**
 * @功能描述 : 图像检查
 */

public class CheckImageInfo {

    private String appId;
    private String id;
    private String fseriesNo;
    private String fimageNo;
    private String imgURL;
    private String checkTitle;
    /**
     * Kept as a String; no code here limits it to particular values.
     */
    private String collectFlag;//收藏标识

    public CheckImageInfo() {
    }

    /**
     * Fills only fseriesNo and imgURL; every other field stays null until its setter runs.
     */
    public CheckImageInfo(String fseriesNo, String imgURL) {
        super();
        this.fseriesNo = fseriesNo;
        this.imgURL = imgURL;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFseriesNo() {
        return fseriesNo;
    }

    public void setFseriesNo(String fseriesNo) {
        this.fseriesNo = fseriesNo;
    }

    public String getFimageNo() {
        return fimageNo;
    }

    public void setFimageNo(String fimageNo) {
        this.fimageNo = fimageNo;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getCheckTitle() {
        return checkTitle;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    public String getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(String collectFlag) {
        this.collectFlag = collectFlag;
    }
}
