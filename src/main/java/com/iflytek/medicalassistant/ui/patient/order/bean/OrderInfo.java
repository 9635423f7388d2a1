/*
 * Holds one order record as 26 String fields, with a getter and a setter for each and no other
 * logic. It extends RealmObject, so instances can be stored in and read back from a Realm
 * database. No field is marked as a primary key, so Realm enforces no uniqueness, and saving the
 * same order twice yields two records.
 */
package com.iflytek.medicalassistant.ui.patient.order.bean;

import io.realm.RealmObject;

/**
 * Once Realm manages an instance, its setters may only be called inside a write transaction, and
 * the object may only be used on the thread that obtained it. An unmanaged instance created with
 * new behaves like a plain bean.
 */
public class OrderInfo extends RealmObject {
    private String permTimeNurs;
    private String hosId;
    private String orderGrpId;
    private String orderSecSeq;
    private String orderContent;
    private String orderCode;
    private String fregTimes;
    /**
     * The drugDose and doseTotal fields are text, so any arithmetic or unit conversion needs
     * parsing by the caller, which must also cope with null and non-numeric values.
     */
    private String drugDose;
    private String doseUnit;
    private String doseTotal;
    private String drugSupWay;
    private String orderType;
    /**
     * The effDate, orderDateOn and expDate fields are plain strings. Sorting or comparing them as
     * strings matches time order only when every value uses the same fixed-width format.
     */
    private String effDate;
    private String orderDateOn;

    private String orderDocOn;
    private String orderNursOn;
    private String expDate;
    private String orderDocOff;
    /**
     * The orderState and longOrderTg fields are free text, and this bean places no limit on which
     * values they may hold.
     */
    private String orderState;
    private String longOrderTg;

    /**
     * Adding, removing or renaming any field changes the Realm schema, which then needs a
     * migration or a reset of the data already stored.
     */
    private String permDpt;
    private String dptName;
    private String orderDocOnId;
    private String orderMessage;
    private String permTimeDesc;
    private String orderNursOff;

    /**
     * Realm requires a public no-argument constructor to instantiate this class when it reads
     * query results.
     */
    public OrderInfo() {
    }

    public String getPermTimeNurs() {
        return permTimeNurs;
    }

    public void setPermTimeNurs(String permTimeNurs) {
        this.permTimeNurs = permTimeNurs;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getLongOrderTg() {
        return longOrderTg;
    }

    public void setLongOrderTg(String longOrderTg) {
        this.longOrderTg = longOrderTg;
    }

    public String getOrderGrpId() {
        return orderGrpId;
    }

    public void setOrderGrpId(String orderGrpId) {
        this.orderGrpId = orderGrpId;
    }

    public String getOrderSecSeq() {
        return orderSecSeq;
    }

    public void setOrderSecSeq(String orderSecSeq) {
        this.orderSecSeq = orderSecSeq;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getDrugDose() {
        return drugDose;
    }

    public void setDrugDose(String drugDose) {
        this.drugDose = drugDose;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public String getFregTimes() {
        return fregTimes;
    }

    public void setFregTimes(String fregTimes) {
        this.fregTimes = fregTimes;
    }

    public String getDoseTotal() {
        return doseTotal;
    }

    public void setDoseTotal(String doseTotal) {
        this.doseTotal = doseTotal;
    }

    public String getDrugSupWay() {
        return drugSupWay;
    }

    public void setDrugSupWay(String drugSupWay) {
        this.drugSupWay = drugSupWay;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getEffDate() {
        return effDate;
    }

    public void setEffDate(String effDate) {
        this.effDate = effDate;
    }

    public String getOrderDateOn() {
        return orderDateOn;
    }

    public void setOrderDateOn(String orderDateOn) {
        this.orderDateOn = orderDateOn;
    }

    public String getOrderDocOn() {
        return orderDocOn;
    }

    public void setOrderDocOn(String orderDocOn) {
        this.orderDocOn = orderDocOn;
    }

    public String getOrderNursOn() {
        return orderNursOn;
    }

    public void setOrderNursOn(String orderNursOn) {
        this.orderNursOn = orderNursOn;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getOrderDocOff() {
        return orderDocOff;
    }

    public void setOrderDocOff(String orderDocOff) {
        this.orderDocOff = orderDocOff;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getPermDpt() {
        return permDpt;
    }

    public void setPermDpt(String permDpt) {
        this.permDpt = permDpt;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getOrderDocOnId() {
        return orderDocOnId;
    }

    public void setOrderDocOnId(String orderDocOnId) {
        this.orderDocOnId = orderDocOnId;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }

    public String getPermTimeDesc() {
        return permTimeDesc;
    }

    public void setPermTimeDesc(String permTimeDesc) {
        this.permTimeDesc = permTimeDesc;
    }

    public String getOrderNursOff() {
        return orderNursOff;
    }

    /**
     * Like every setter in this class, it assigns the value directly, so passing null clears the
     * field.
     */
    public void setOrderNursOff(String orderNursOff) {
        this.orderNursOff = orderNursOff;
    }
}
