/*
 * Holds one order record as a Realm model object, with every attribute stored as a String. Callers
 * use the public getX and setX methods, and each one only delegates to a matching realmGet$X or
 * realmSet$X method. In this class those methods read or write the plain field. Routing every
 * access through them lets a Realm proxy subclass that overrides them serve values from the
 * database, while an instance made with new keeps its values in memory. The constructor links a
 * proxy to its Realm context before any accessor runs.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.OrderInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Implements the proxy interface for this type, so the realmGet$ and realmSet$ pairs below are
 * named after the fields they read and write, one pair per field.
 */
public class OrderInfo extends RealmObject implements OrderInfoRealmProxyInterface
{
    /**
     * No field is initialized, so on a fresh unmanaged object every getter returns null until its
     * setter runs. Nothing in this class checks for null or empty text.
     */
    private String orderCode;

    private String permTimeNurs ;

    private String  hosId;

    private String longOrderTg;

    private String   orderGrpId;

    private String orderSecSeq;

    private String orderContent;

    private String drugDose;

    private String  doseUnit;

    private String fregTimes;

    private String doseTotal;

    private String drugSupWay;

    private String  orderType;
    /**
     * Dates such as effDate, orderDateOn and expDate are kept as raw text with no parsing or
     * format check, so any ordering or comparison has to parse them first.
     */
    private String effDate;
    private String orderDateOn;
    private String orderDocOn;
    private String orderNursOn;
    private String expDate;
    private String orderDocOff;
    private String orderState;
    private String  permDpt;
    private String dptName;
    private String orderDocOnId;
    private String orderMessage;
    private String permTimeDesc;
    private String orderNursOff;


    /**
     * Reads through realmGet$permTimeNurs rather than the field so that an overriding proxy can
     * supply the stored value. Reading this.permTimeNurs directly here would bypass that override.
     */
    public String getPermTimeNurs() {
        return realmGet$permTimeNurs();
    }

    /**
     * Writes through realmSet$permTimeNurs for the same reason. On a proxy the override decides
     * how the write is stored, while on a plain instance it just assigns the field.
     */
    public void setPermTimeNurs(String permTimeNurs) {
        realmSet$permTimeNurs(permTimeNurs);
    }

    /**
     * Every remaining public accessor follows this one-call delegation pattern. Adding a field
     * therefore means adding its realmGet$ and realmSet$ pair as well as the public pair.
     */
    public String getHosId() {
        return realmGet$hosId();
    }

    public void setHosId(String hosId) {
        realmSet$hosId(hosId);
    }

    public String getLongOrderTg() {
        return realmGet$longOrderTg();
    }

    public void setLongOrderTg(String longOrderTg) {
        realmSet$longOrderTg(longOrderTg);
    }

    public String getOrderGrpId() {
        return realmGet$orderGrpId();
    }

    public void setOrderGrpId(String orderGrpId) {
        realmSet$orderGrpId(orderGrpId);
    }

    public String getOrderSecSeq() {
        return realmGet$orderSecSeq();
    }

    public void setOrderSecSeq(String orderSecSeq) {
        realmSet$orderSecSeq(orderSecSeq);
    }

    public String getOrderContent() {
        return realmGet$orderContent();
    }

    public void setOrderContent(String orderContent) {
        realmSet$orderContent(orderContent);
    }

    public String getOrderCode() {
        return realmGet$orderCode();
    }

    public void setOrderCode(String orderCode) {
        realmSet$orderCode(orderCode);
    }

    public String getDrugDose() {
        return realmGet$drugDose();
    }

    public void setDrugDose(String drugDose) {
        realmSet$drugDose(drugDose);
    }

    public String getDoseUnit() {
        return realmGet$doseUnit();
    }

    public void setDoseUnit(String doseUnit) {
        realmSet$doseUnit(doseUnit);
    }

    public String getFregTimes() {
        return realmGet$fregTimes();
    }

    public void setFregTimes(String fregTimes) {
        realmSet$fregTimes(fregTimes);
    }

    public String getDoseTotal() {
        return realmGet$doseTotal();
    }

    public void setDoseTotal(String doseTotal) {
        realmSet$doseTotal(doseTotal);
    }

    public String getDrugSupWay() {
        return realmGet$drugSupWay();
    }

    public void setDrugSupWay(String drugSupWay) {
        realmSet$drugSupWay(drugSupWay);
    }

    public String getOrderType() {
        return realmGet$orderType();
    }

    public void setOrderType(String orderType) {
        realmSet$orderType(orderType);
    }

    public String getEffDate() {
        return realmGet$effDate();
    }

    public void setEffDate(String effDate) {
        realmSet$effDate(effDate);
    }

    public String getOrderDateOn() {
        return realmGet$orderDateOn();
    }

    public void setOrderDateOn(String orderDateOn) {
        realmSet$orderDateOn(orderDateOn);
    }

    public String getOrderDocOn() {
        return realmGet$orderDocOn();
    }

    public void setOrderDocOn(String orderDocOn) {
        realmSet$orderDocOn(orderDocOn);
    }

    public String getOrderNursOn() {
        return realmGet$orderNursOn();
    }

    public void setOrderNursOn(String orderNursOn) {
        realmSet$orderNursOn(orderNursOn);
    }

    public String getExpDate() {
        return realmGet$expDate();
    }

    public void setExpDate(String expDate) {
        realmSet$expDate(expDate);
    }

    public String getOrderDocOff() {
        return realmGet$orderDocOff();
    }

    public void setOrderDocOff(String orderDocOff) {
        realmSet$orderDocOff(orderDocOff);
    }

    /**
     * The state is plain text, and nothing in this class restricts it to a fixed set of values.
     */
    public String getOrderState() {
        return realmGet$orderState();
    }

    public void setOrderState(String orderState) {
        realmSet$orderState(orderState);
    }

    public String getPermDpt() {
        return realmGet$permDpt();
    }

    public void setPermDpt(String permDpt) {
        realmSet$permDpt(permDpt);
    }

    public String getDptName() {
        return realmGet$dptName();
    }

    public void setDptName(String dptName) {
        realmSet$dptName(dptName);
    }

    public String getOrderDocOnId() {
        return realmGet$orderDocOnId();
    }

    public void setOrderDocOnId(String orderDocOnId) {
        realmSet$orderDocOnId(orderDocOnId);
    }

    public String getOrderMessage() {
        return realmGet$orderMessage();
    }

    public void setOrderMessage(String orderMessage) {
        realmSet$orderMessage(orderMessage);
    }

    public String getPermTimeDesc() {
        return realmGet$permTimeDesc();
    }

    public void setPermTimeDesc(String permTimeDesc) {
        realmSet$permTimeDesc(permTimeDesc);
    }

    public String getOrderNursOff() {
        return realmGet$orderNursOff();
    }

    public void setOrderNursOff(String orderNursOff) {
        realmSet$orderNursOff(orderNursOff);
    }


    /**
     * Instantiates a new Realm object.
     */
    public OrderInfo() {
        // For a plain new OrderInfo the instanceof test is false and nothing happens. Only when
        // the object is a RealmObjectProxy subclass does it receive its object context, and doing
        // this in the constructor means the context exists before any accessor is called.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * These are the base versions of the proxy accessors, and each realmGet$ returns its field
     * directly, which is what an unmanaged object uses. These realmGet$ and realmSet$ methods are
     * the only code in the class that touches the fields.
     */
    public String realmGet$doseTotal() {
        return this.doseTotal;
    }

    public String realmGet$doseUnit() {
        return this.doseUnit;
    }

    public String realmGet$dptName() {
        return this.dptName;
    }

    public String realmGet$drugDose() {
        return this.drugDose;
    }

    public String realmGet$drugSupWay() {
        return this.drugSupWay;
    }

    public String realmGet$effDate() {
        return this.effDate;
    }

    public String realmGet$expDate() {
        return this.expDate;
    }

    public String realmGet$fregTimes() {
        return this.fregTimes;
    }

    public String realmGet$hosId() {
        return this.hosId;
    }

    public String realmGet$longOrderTg() {
        return this.longOrderTg;
    }

    public String realmGet$orderCode() {
        return this.orderCode;
    }

    public String realmGet$orderContent() {
        return this.orderContent;
    }

    public String realmGet$orderDateOn() {
        return this.orderDateOn;
    }

    public String realmGet$orderDocOff() {
        return this.orderDocOff;
    }

    public String realmGet$orderDocOn() {
        return this.orderDocOn;
    }

    public String realmGet$orderDocOnId() {
        return this.orderDocOnId;
    }

    public String realmGet$orderGrpId() {
        return this.orderGrpId;
    }

    public String realmGet$orderMessage() {
        return this.orderMessage;
    }

    public String realmGet$orderNursOff() {
        return this.orderNursOff;
    }

    public String realmGet$orderNursOn() {
        return this.orderNursOn;
    }

    public String realmGet$orderSecSeq() {
        return this.orderSecSeq;
    }

    public String realmGet$orderState() {
        return this.orderState;
    }

    public String realmGet$orderType() {
        return this.orderType;
    }

    public String realmGet$permDpt() {
        return this.permDpt;
    }

    public String realmGet$permTimeDesc() {
        return this.permTimeDesc;
    }

    public String realmGet$permTimeNurs() {
        return this.permTimeNurs;
    }

    /**
     * Each realmSet$ assigns its field with no validation, so null, empty or duplicate values are
     * stored exactly as given.
     */
    public void realmSet$doseTotal(String value) {
        this.doseTotal = value;
    }

    public void realmSet$doseUnit(String value) {
        this.doseUnit = value;
    }

    public void realmSet$dptName(String value) {
        this.dptName = value;
    }

    public void realmSet$drugDose(String value) {
        this.drugDose = value;
    }

    public void realmSet$drugSupWay(String value) {
        this.drugSupWay = value;
    }

    public void realmSet$effDate(String value) {
        this.effDate = value;
    }

    public void realmSet$expDate(String value) {
        this.expDate = value;
    }

    public void realmSet$fregTimes(String value) {
        this.fregTimes = value;
    }

    public void realmSet$hosId(String value) {
        this.hosId = value;
    }

    public void realmSet$longOrderTg(String value) {
        this.longOrderTg = value;
    }

    public void realmSet$orderCode(String value) {
        this.orderCode = value;
    }

    public void realmSet$orderContent(String value) {
        this.orderContent = value;
    }

    public void realmSet$orderDateOn(String value) {
        this.orderDateOn = value;
    }

    public void realmSet$orderDocOff(String value) {
        this.orderDocOff = value;
    }

    public void realmSet$orderDocOn(String value) {
        this.orderDocOn = value;
    }

    public void realmSet$orderDocOnId(String value) {
        this.orderDocOnId = value;
    }

    public void realmSet$orderGrpId(String value) {
        this.orderGrpId = value;
    }

    public void realmSet$orderMessage(String value) {
        this.orderMessage = value;
    }

    public void realmSet$orderNursOff(String value) {
        this.orderNursOff = value;
    }

    public void realmSet$orderNursOn(String value) {
        this.orderNursOn = value;
    }

    public void realmSet$orderSecSeq(String value) {
        this.orderSecSeq = value;
    }

    public void realmSet$orderState(String value) {
        this.orderState = value;
    }

    public void realmSet$orderType(String value) {
        this.orderType = value;
    }

    public void realmSet$permDpt(String value) {
        this.permDpt = value;
    }

    public void realmSet$permTimeDesc(String value) {
        this.permTimeDesc = value;
    }

    public void realmSet$permTimeNurs(String value) {
        this.permTimeNurs = value;
    }
}
