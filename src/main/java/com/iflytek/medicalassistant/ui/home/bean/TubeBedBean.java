/*
 * Stores the fields of one bed entry as they are given, plus an isSelect flag. Nothing is parsed,
 * so bedNum, beused and hosDateOut stay strings.
 */
package com.iflytek.medicalassistant.ui.home.bean;

/**
 * 管床信息返回
 */

public class TubeBedBean {

    /**
     * isSelect is not tied to any other field; it starts false and changes only through setSelect.
     */
    private boolean isSelect;
    private String attState;
    private String bedNum;
    private String beused;
    private String hosDateOut;
    /**
     * id is a primitive int, so an unset id reads as 0, not null.
     */
    private int id;
    private String mainDoc;

    public String getMainDoc() {
        return mainDoc;
    }

    public void setMainDoc(String mainDoc) {
        this.mainDoc = mainDoc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAttState() {
        return attState;
    }

    public void setAttState(String attState) {
        this.attState = attState;
    }

    public String getBedNum() {
        return bedNum;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public String getBeused() {
        return beused;
    }

    public void setBeused(String beused) {
        this.beused = beused;
    }

    public String getHosDateOut() {
        return hosDateOut;
    }

    public void setHosDateOut(String hosDateOut) {
        this.hosDateOut = hosDateOut;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
