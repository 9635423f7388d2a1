/*
 * Holds one lab test line: date, title, item, measured value and reference value as strings, plus
 * an int position. All values are set and read back unchanged.
 */
package com.iflytek.medicalassistant.domain;

public class TestMixDetail {
    private String testDate;//检验日期
    private String testTitle;//检验标题
    private String testItem;//检验项目
    private String testValue;//检验值
    private String testRefenerce;//参考值
    /**
     * The only non-string field; it starts at 0, and nothing in this class ties it to a list
     * index.
     */
    private int position;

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

    public void setPosition(int position) {
        this.position = position;
    }
}
