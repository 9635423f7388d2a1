/*
 * Holds one row of a detailed test result: text fields for date, title, item, value and reference,
 * plus an int position in a list, each read or written by one accessor.
 */
package com.iflytek.medicalassistant.p_emr.bean;

/**
 * 检查详细结果
 */
public class TestMixDetail {
    private String testDate; //检查日期
    private String testTitle; //检查标题
    private String testItem; //检查项名称
    private String testValue; //检查值
    private String testRefenerce; //检查参考
    /**
     * Defaults to 0, the same as the first list index, so an unset position cannot be told apart
     * from position 0.
     */
    private int position; // 在列表中的位置

    public String getTestDate() {
        return testDate;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public String getTestItem() {
        return testItem;
    }

    public String getTestValue() {
        return testValue;
    }

    public String getTestRefenerce() {
        return testRefenerce;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }

    public void setTestItem(String testItem) {
        this.testItem = testItem;
    }

    public void setTestValue(String testValue) {
        this.testValue = testValue;
    }

    public void setTestRefenerce(String testRefenerce) {
        this.testRefenerce = testRefenerce;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Accepts any int, including negatives; no range check is made.
     */
    public void setPosition(int position) {
        this.position = position;
    }

}
