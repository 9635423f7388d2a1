/*
 * Models order data as a nested structure. An OrdersInfo stands for one orderDay and holds a list
 * of OrderListBean entries, and each entry pairs an orderTime with a list of lists of
 * OrderTimeListBean records. A single record is reached through the day, then a time entry, then
 * an outer and an inner list index, as in getOrderList().get(0).getOrderTimeList().get(1).get(2).
 * All three classes are plain beans with no Realm ties, and their getters return the stored lists
 * themselves rather than copies. Only OrdersInfo carries an expanded flag, which starts true.
 */
package com.iflytek.medicalassistant.domain;

import java.util.List;

public class OrdersInfo{

    /**
     * Nothing links orderDay to the dates inside the nested records, and no code here checks that
     * they agree.
     */
    private String orderDay;
    /**
     * This is null until setOrderList runs, so a caller that iterates it must handle null as well
     * as an empty list.
     */
    private List<OrderListBean> orderList;

    /**
     * Returns the flag as last set, or true for a new object. The field initializer runs on
     * construction even though the field is declared below its accessors.
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Changes only this object's flag; the nested lists and their beans are left untouched.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    private boolean isExpanded=true;

    public String getOrderDay() {
        return orderDay;
    }

    public void setOrderDay(String orderDay) {
        this.orderDay = orderDay;
    }

    /**
     * Returns the stored reference, so adding or removing items through it also changes this
     * object's list.
     */
    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /**
     * Stores the given list as is, with no copy and no null check.
     */
    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Static nested class, so instances can be created without an enclosing OrdersInfo. Each entry
     * pairs one orderTime string with its grouped records.
     */
    public static class OrderListBean {

        private String orderTime;
        /**
         * Two levels of lists: the outer list holds groups and each inner list holds records, so a
         * group of three records is one inner list of size three. Either level may be null or
         * empty, since nothing here fills or checks them.
         */
        private List<List<OrderTimeListBean>> orderTimeList;

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public List<List<OrderTimeListBean>> getOrderTimeList() {
            return orderTimeList;
        }

        public void setOrderTimeList(List<List<OrderTimeListBean>> orderTimeList) {
            this.orderTimeList = orderTimeList;
        }

        /**
         * A flat record with every order field of OrderInfo plus nine more: id, patId,
         * orderDateOff, permResult, permFregDesc, dptCode, fregSpace, fregSpaceUnit and
         * clinicalPathWay. Unlike OrderInfo it is not a Realm object, and nothing here converts
         * between the two.
         */
        public static class OrderTimeListBean {

            /**
             * The only non-String field is a primitive long, so it reads 0 rather than null when
             * never set. An unset id cannot be told apart from a real id of 0.
             */
            private long id;
            private String patId;
            private String hosId;
            private String longOrderTg;
            private String orderGrpId;
            private String orderSecSeq;
            private String orderContent;
            private String orderCode;
            private String drugDose;
            private String doseUnit;
            private String fregTimes;
            private String doseTotal;
            private String drugSupWay;
            private String orderType;
            private String effDate;
            private String orderDateOn;
            private String orderDocOn;
            private String orderNursOn;
            private String expDate;
            private String orderDateOff;
            private String orderDocOff;
            private String orderNursOff;
            private String orderState;
            private String permDpt;
            private String permResult;
            private String permTimeNurs;
            private String permTimeDesc;
            private String dptName;
            private String orderDocOnId;
            private String orderMessage;
            private String permFregDesc;
            private String dptCode;

            /**
             * The accessors here read and write the fields directly and are ordered by name rather
             * than by declaration. None of them validates or converts the text.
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

            public String getDptCode() {
                return dptCode;
            }

            public void setDptCode(String dptCode) {
                this.dptCode = dptCode;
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

            public String getExpDate() {
                return expDate;
            }

            public void setExpDate(String expDate) {
                this.expDate = expDate;
            }

            /**
             * Returns a field that is declared further down, after the permTimeNurs accessors.
             * Java resolves fields regardless of their position, so moving the declarations is
             * harmless.
             */
            public String getFregSpace() {
                return fregSpace;
            }

            public void setFregSpace(String fregSpace) {
                this.fregSpace = fregSpace;
            }

            public String getFregSpaceUnit() {
                return fregSpaceUnit;
            }

            public void setFregSpaceUnit(String fregSpaceUnit) {
                this.fregSpaceUnit = fregSpaceUnit;
            }

            public String getFregTimes() {
                return fregTimes;
            }

            public void setFregTimes(String fregTimes) {
                this.fregTimes = fregTimes;
            }

            public String getHosId() {
                return hosId;
            }

            public void setHosId(String hosId) {
                this.hosId = hosId;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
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

            public String getOrderDateOff() {
                return orderDateOff;
            }

            public void setOrderDateOff(String orderDateOff) {
                this.orderDateOff = orderDateOff;
            }

            public String getOrderDateOn() {
                return orderDateOn;
            }

            public void setOrderDateOn(String orderDateOn) {
                this.orderDateOn = orderDateOn;
            }

            public String getOrderDocOff() {
                return orderDocOff;
            }

            public void setOrderDocOff(String orderDocOff) {
                this.orderDocOff = orderDocOff;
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

            public String getOrderNursOff() {
                return orderNursOff;
            }

            public void setOrderNursOff(String orderNursOff) {
                this.orderNursOff = orderNursOff;
            }

            public String getOrderNursOn() {
                return orderNursOn;
            }

            public void setOrderNursOn(String orderNursOn) {
                this.orderNursOn = orderNursOn;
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

            public String getPermFregDesc() {
                return permFregDesc;
            }

            public void setPermFregDesc(String permFregDesc) {
                this.permFregDesc = permFregDesc;
            }

            public String getPermResult() {
                return permResult;
            }

            public void setPermResult(String permResult) {
                this.permResult = permResult;
            }

            public String getPermTimeDesc() {
                return permTimeDesc;
            }

            public void setPermTimeDesc(String permTimeDesc) {
                this.permTimeDesc = permTimeDesc;
            }

            public String getPermTimeNurs() {
                return permTimeNurs;
            }

            public void setPermTimeNurs(String permTimeNurs) {
                this.permTimeNurs = permTimeNurs;
            }
            /**
             * These are declared after the methods that use them, and like the other String fields
             * they start as null.
             */
            private String fregSpace;
            private String fregSpaceUnit;

            /**
             * Like every String field in this bean, clinicalPathWay is null until set, and this
             * class does not interpret its text.
             */
            public String getClinicalPathWay() {
                return clinicalPathWay;
            }

            public void setClinicalPathWay(String clinicalPathWay) {
                this.clinicalPathWay = clinicalPathWay;
            }

            private String clinicalPathWay;
        }
    }


}
