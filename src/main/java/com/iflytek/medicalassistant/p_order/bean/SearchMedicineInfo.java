/*
 * Holds the parts of a medicine search as five text fields, read and written through plain getters
 * and setters. Each field starts as the empty string, so an unset field reads as "" rather than
 * null, and nothing checks or converts what a setter is given.
 */
package com.iflytek.medicalassistant.p_order.bean;

public class SearchMedicineInfo {

    private String medicine = "";// 名称
    private String times = "";// 次
    private String number = "";// 天
    private String doseUnit = "";// 剂量单位
    private String method = "";// 方法

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

}
