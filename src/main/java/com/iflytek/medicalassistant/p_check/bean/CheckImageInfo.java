/*
 * Holds one image entry of a check report: its address for loading, its series number and the ids
 * sent with requests. CheckImageAdapter also writes a display title into it before the list is
 * turned into JSON for the viewer.
 */
package com.iflytek.medicalassistant.p_check.bean;

/**
 * 影像报告列表二级图片界面相对应实体类
 *
 */
public class CheckImageInfo {
    private String appId;
    private String id;
    private String fseriesNo;
    private String fimageNo;
    private String imgURL;

    public CheckImageInfo() {
    }

    /**
     * Sets only the series number and image address; every other field, including appId and
     * checkTitle, stays null.
     */
    public CheckImageInfo(String fseriesNo, String imgURL) {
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

    /**
     * Not filled from the other fields; the adapter sets it in getView from its own title, so it
     * is null until a row is drawn.
     */
    private String checkTitle;

    public String getCheckTitle() {
        return checkTitle;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    private String collectFlag;

    public String getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(String collectFlag) {
        this.collectFlag = collectFlag;
    }
}
