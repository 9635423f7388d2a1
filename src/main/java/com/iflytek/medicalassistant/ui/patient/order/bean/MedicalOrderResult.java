/*
 * Carries the fields parsed out of one medical order: bed, patient name, drug or non-drug item,
 * order type, take method, dose and its unit, period, times per period, and datetime. Every field
 * is a String with a plain getter and setter. Unlike the other order beans it does not extend
 * RealmObject, so it exists only in memory and nothing here persists it.
 */
package com.iflytek.medicalassistant.ui.patient.order.bean;

/**
 * 医嘱内容结果解析类；
 */
public class MedicalOrderResult {
    private String bed;//床号；
    private String patientName;//姓名
    private String medicine;//药品名称；
    private String medicineOrig;//药品取值范围；
    private String item;//非药品名称
    private String itemOrig;//非药品名称
    private String orderType;//医嘱类型；
    private String takeMethod;//服用方法；
    /**
     * The dose, periodTimes and times values are kept as text, so a caller that needs numbers must
     * parse them and handle null or non-numeric values itself.
     */
    private String dose;//每次医嘱给药剂量
    private String doseUnit;//给药剂量单位
    private String period;//给药时段；
    private String periodTimes;//每个时段用药次数；
    private String datetime;//用药时间

    /**
     * The times and timesOrig fields pair up the same way as medicine with medicineOrig and item
     * with itemOrig. Each field in a pair is set separately, and nothing keeps the two consistent.
     */
    private String timesOrig;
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

    public String getTimes() {
        return times;
    }

    /**
     * Setters store the value exactly as given, including null or empty text, with no trimming or
     * checks.
     */
    public void setTimes(String times) {
        this.times = times;
    }
}
