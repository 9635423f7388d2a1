/*
 * Gathers the data for one order submission: a list of main orders and a separate list of child
 * order lines, each entry a plain string holder. A new instance already holds one blank OrderBean
 * in orders and an empty orderChilds list, so callers can fill orders.get(0) directly. The getters
 * hand out the live lists, so adding to or editing what they return changes this object, and the
 * setters swap the caller's list in for the current one.
 */
package com.iflytek.medicalassistant.p_order.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderSubmitInfo {

    /**
     * Starts as a modifiable ArrayList. After setOrders it is whatever list the caller passed,
     * which may be fixed-size or null.
     */
    private List<OrderBean> orders = new ArrayList<>();
    /**
     * Begins empty, and nothing in this class adds to it, so child lines appear only when a caller
     * adds them or calls setOrderChilds.
     */
    private List<SonOrderBean> orderChilds = new ArrayList<>();

    /**
     * Seeding one blank OrderBean means getOrders().get(0) on a fresh instance returns that bean.
     * Without it, the list would be empty and that call would throw IndexOutOfBoundsException.
     */
    public OrderSubmitInfo() {
        orders.add(new OrderBean());
    }

    /**
     * Returns the same list object held in the field, not a copy, so changes made through it are
     * seen by every later reader of this instance.
     */
    public List<OrderBean> getOrders() {
        return orders;
    }

    /**
     * Replaces the list wholesale and drops the seeded blank bean. Passing null makes getOrders
     * return null, and passing an empty list leaves no index 0.
     */
    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }

    public List<SonOrderBean> getOrderChilds() {
        return orderChilds;
    }

    /**
     * Like setOrders, this keeps the given reference rather than copying it, so later changes the
     * caller makes to that list also show up here.
     */
    public void setOrderChilds(List<SonOrderBean> orderChilds) {
        this.orderChilds = orderChilds;
    }

    /**
     * Static, so it can be built on its own without an OrderSubmitInfo. Every field starts as the
     * empty string rather than null, so getters return "" for anything not set, while a setter
     * given null will store null.
     */
    public static class OrderBean {
        private String doseTotal = "";
        private String doseUnit = "";
        private String dptName = "";
        private String drugDose = "";
        private String drugSupWay = "";
        private String drugSupWayCode = "";
        private String effDate = "";
        private String fregTimes = "";
        private String longOrderTg = "";
        private String orderCode = "";
        private String orderContent = "";
        private String orderDateOn = "";
        private String orderDocOn = "";
        private String orderDocOnId = "";
        private String orderGrpId = "";
        private String orderMessage = "";
        private String orderSecSeq = "";
        private String orderState = "";
        private String orderType = "";
        private String patId = "";
        private String permDpt = "";
        private String drugType = "";//药品类型
        /**
         * billingAttr and billingAttrContent are independent fields. Setting one leaves the other
         * as it was, so both must be set to keep them in step.
         */
        private String billingAttr = "";//计价属性
        private String billingAttrContent = "";//计价属性
        /**
         * The execute fields are free text. A count such as "3" and its unit sit in executeTimes
         * and executeTimesUnit separately, so they take two setter calls.
         */
        private String executeTimes = "";//执行次数
        private String executeTimesUnit = "";//执行单位
        private String executeInterval = "";//执行频率
        private String executeTime = "";//执行时间
        private String drugSpec = "";//规格
        private String manufacturer = "";//生产厂家
        private String minUnit = "";//最小单位

        public String getMinUnit() {
            return minUnit;
        }

        public void setMinUnit(String minUnit) {
            this.minUnit = minUnit;
        }

        public String getDrugSpec() {
            return drugSpec;
        }

        public void setDrugSpec(String drugSpec) {
            this.drugSpec = drugSpec;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getExecuteTime() {
            return executeTime;
        }

        public void setExecuteTime(String executeTime) {
            this.executeTime = executeTime;
        }

        /**
         * drugSupWayCode is kept apart from drugSupWay, and nothing here keeps the code and the
         * text in step, so a caller changing one should change the other.
         */
        public String getDrugSupWayCode() {
            return drugSupWayCode;
        }

        public void setDrugSupWayCode(String drugSupWayCode) {
            this.drugSupWayCode = drugSupWayCode;
        }

        public String getDrugType() {
            return drugType;
        }

        public void setDrugType(String drugType) {
            this.drugType = drugType;
        }

        public String getBillingAttr() {
            return billingAttr;
        }

        public void setBillingAttr(String billingAttr) {
            this.billingAttr = billingAttr;
        }

        public String getBillingAttrContent() {
            return billingAttrContent;
        }

        public void setBillingAttrContent(String billingAttrContent) {
            this.billingAttrContent = billingAttrContent;
        }

        public String getExecuteTimes() {
            return executeTimes;
        }

        public void setExecuteTimes(String executeTimes) {
            this.executeTimes = executeTimes;
        }

        public String getExecuteTimesUnit() {
            return executeTimesUnit;
        }

        public void setExecuteTimesUnit(String executeTimesUnit) {
            this.executeTimesUnit = executeTimesUnit;
        }

        public String getExecuteInterval() {
            return executeInterval;
        }

        public void setExecuteInterval(String executeInterval) {
            this.executeInterval = executeInterval;
        }

        /**
         * doseTotal and drugDose are both plain text with no relation enforced here; neither is
         * computed from the other.
         */
        public String getDoseTotal() {
            return doseTotal;
        }

        public void setDoseTotal(String doseTotal) {
            this.doseTotal = doseTotal;
        }

        public String getDoseUnit() {
            return doseUnit;
        }

        public void setDoseUnit(String doseUnit) {
            this.doseUnit = doseUnit;
        }

        public String getDptName() {
            return dptName;
        }

        public void setDptName(String dptName) {
            this.dptName = dptName;
        }

        public String getDrugDose() {
            return drugDose;
        }

        public void setDrugDose(String drugDose) {
            this.drugDose = drugDose;
        }

        public String getDrugSupWay() {
            return drugSupWay;
        }

        public void setDrugSupWay(String drugSupWay) {
            this.drugSupWay = drugSupWay;
        }

        public String getEffDate() {
            return effDate;
        }

        public void setEffDate(String effDate) {
            this.effDate = effDate;
        }

        public String getFregTimes() {
            return fregTimes;
        }

        public void setFregTimes(String fregTimes) {
            this.fregTimes = fregTimes;
        }

        public String getLongOrderTg() {
            return longOrderTg;
        }

        public void setLongOrderTg(String longOrderTg) {
            this.longOrderTg = longOrderTg;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderContent() {
            return orderContent;
        }

        public void setOrderContent(String orderContent) {
            this.orderContent = orderContent;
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

        public String getOrderDocOnId() {
            return orderDocOnId;
        }

        public void setOrderDocOnId(String orderDocOnId) {
            this.orderDocOnId = orderDocOnId;
        }

        /**
         * orderGrpId and orderSecSeq are stored as text. If they are ever compared as strings
         * rather than parsed, "10" sorts before "2".
         */
        public String getOrderGrpId() {
            return orderGrpId;
        }

        public void setOrderGrpId(String orderGrpId) {
            this.orderGrpId = orderGrpId;
        }

        public String getOrderMessage() {
            return orderMessage;
        }

        public void setOrderMessage(String orderMessage) {
            this.orderMessage = orderMessage;
        }

        public String getOrderSecSeq() {
            return orderSecSeq;
        }

        public void setOrderSecSeq(String orderSecSeq) {
            this.orderSecSeq = orderSecSeq;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getPatId() {
            return patId;
        }

        public void setPatId(String patId) {
            this.patId = patId;
        }

        public String getPermDpt() {
            return permDpt;
        }

        public void setPermDpt(String permDpt) {
            this.permDpt = permDpt;
        }

    }

    /**
     * Carries a child line's drug and billing fields. Each of its fields also exists in OrderBean
     * under the same name, but it has none of OrderBean's other fields, such as patId, effDate or
     * orderState. Like OrderBean, every field here defaults to the empty string.
     */
    public static class SonOrderBean {
        private String doseUnit = "";
        private String drugDose = "";
        private String orderContent = "";
        private String orderCode = "";
        private String orderSecSeq = "";
        private String drugType = "";
        private String billingAttr = "";//计价属性
        private String billingAttrContent = "";
        private String drugSpec = "";//规格
        private String manufacturer = "";//生产厂家
        private String minUnit = "";//最小单位

        public String getMinUnit() {
            return minUnit;
        }

        public void setMinUnit(String minUnit) {
            this.minUnit = minUnit;
        }

        public String getDrugSpec() {
            return drugSpec;
        }

        public void setDrugSpec(String drugSpec) {
            this.drugSpec = drugSpec;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        /**
         * Shares a name with OrderBean.orderCode, but the two classes share no code. Copying
         * values between a parent bean and a child bean has to be done field by field.
         */
        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getBillingAttrContent() {
            return billingAttrContent;
        }

        public void setBillingAttrContent(String billingAttrContent) {
            this.billingAttrContent = billingAttrContent;
        }

        public String getBillingAttr() {
            return billingAttr;
        }

        public void setBillingAttr(String billingAttr) {
            this.billingAttr = billingAttr;
        }

        public String getDrugType() {
            return drugType;
        }

        public void setDrugType(String drugType) {
            this.drugType = drugType;
        }

        public String getDoseUnit() {
            return doseUnit;
        }

        public void setDoseUnit(String doseUnit) {
            this.doseUnit = doseUnit;
        }

        public String getDrugDose() {
            return drugDose;
        }

        public void setDrugDose(String drugDose) {
            this.drugDose = drugDose;
        }

        public String getOrderContent() {
            return orderContent;
        }

        public void setOrderContent(String orderContent) {
            this.orderContent = orderContent;
        }

        public String getOrderSecSeq() {
            return orderSecSeq;
        }

        public void setOrderSecSeq(String orderSecSeq) {
            this.orderSecSeq = orderSecSeq;
        }
    }
}
