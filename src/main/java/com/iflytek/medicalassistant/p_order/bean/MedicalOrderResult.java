/*
 * Holds one parsed medical order as a mutable set of strings. Each field is written through its
 * setter and read back through its getter, with no validation, conversion or link between fields.
 * Every field starts as null, so a reader must handle null for anything that was never set.
 */
package com.iflytek.medicalassistant.p_order.bean;

/**
 * Values such as dose, periodTimes and times are kept as text, so any arithmetic needs parsing by
 * the caller, and input like "0.5" or "" passes through unchanged.
 */
public class MedicalOrderResult {

    // 床号
    private String bed;

    // 患者姓名
    private String patientName;

    // 检索药品名称（标准化）
    private String medicine;

    // 识别药品名称
    private String medicineOrig;

    // 检索项目名称（标准化）
    private String item;

    // 识别项目名称
    private String itemOrig;

    // 检索医嘱类型
    private String orderType;

    // 检索使用途径
    private String takeMethod;

    // 检索剂量
    private String dose;

    // 检索剂量单位
    private String doseUnit;

    // 检索用药周期
    private String period;

    // 检索用药次数
    private String periodTimes;

    // 时间日期
    private String datetime;

    // 原句出现的次数
    private String timesOrig;

    //总次数
    private String times;

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * The recognized text lives apart in medicineOrig, so changing one never alters the other; a
     * caller wanting both must set both.
     */
    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getMedicineOrig() {
        return medicineOrig;
    }

    public void setMedicineOrig(String medicineOrig) {
        this.medicineOrig = medicineOrig;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItemOrig() {
        return itemOrig;
    }

    public void setItemOrig(String itemOrig) {
        this.itemOrig = itemOrig;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTakeMethod() {
        return takeMethod;
    }

    public void setTakeMethod(String takeMethod) {
        this.takeMethod = takeMethod;
    }

    public String getDose() {
        return dose;
    }

    /**
     * Stores the text exactly as given, without trimming or checking. The unit lives in doseUnit,
     * so a pair like dose "5" with unit "mg" takes two setter calls.
     */
    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodTimes() {
        return periodTimes;
    }

    public void setPeriodTimes(String periodTimes) {
        this.periodTimes = periodTimes;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getTimesOrig() {
        return timesOrig;
    }

    public void setTimesOrig(String timesOrig) {
        this.timesOrig = timesOrig;
    }

    /**
     * times is stored separately from timesOrig, and nothing here derives one from the other, so a
     * caller updating one must update the other itself.
     */
    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
