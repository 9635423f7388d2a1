/*
 * Holds three separate lists, scbclr, ssjl and cyjl, each of its own nested type, and exposes them
 * through getters and setters with no logic. The three nested classes declare identical fields and
 * accessors but are distinct types, so an element of one list cannot be added to another without
 * copying its fields across. Every list starts null and is stored by reference, so a caller must
 * set it before iterating and shares any later changes made through the returned list.
 */
package com.iflytek.medicalassistant.bean;

import java.util.List;

public class StructuralCaseListInfo {

    /**
     * Null until setScbclr is called; getScbclr returns it unchanged, so a caller reading an
     * unfilled object gets null, not an empty list.
     */
    private List<ScbclrBean> scbclr;

    private List<SsjlBean> ssjl;

    /**
     * Holds CyjlBean elements; same null-until-set and by-reference rules as the other two lists.
     */
    private List<CyjlBean> cyjl;

    public List<ScbclrBean> getScbclr() {
        return scbclr;
    }

    public void setScbclr(List<ScbclrBean> scbclr) {
        this.scbclr = scbclr;
    }

    /**
     * Returns the stored SsjlBean list itself, so adding or removing elements through it changes
     * this object's contents.
     */
    public List<SsjlBean> getSsjl() {
        return ssjl;
    }

    public void setSsjl(List<SsjlBean> ssjl) {
        this.ssjl = ssjl;
    }

    public List<CyjlBean> getCyjl() {
        return cyjl;
    }

    /**
     * Replaces the reference only; ssjl and scbclr are untouched, so the three lists can be filled
     * in any order.
     */
    public void setCyjl(List<CyjlBean> cyjl) {
        this.cyjl = cyjl;
    }

    /**
     * Static and with only the implicit no-argument constructor, so elements are built standalone
     * and filled field by field through setters.
     */
    public static class ScbclrBean {
        private String caseDircType;
        private String caseDircTypeName;
        /**
         * dircTypeSort, tempTypeSort and typeId are primitive ints, so an element whose values
         * were never set reads 0 for all three rather than null.
         */
        private int dircTypeSort;
        private String dptBelong;
        /**
         * Held as a string, not a boolean; this class does not interpret it, and showMsg beside it
         * is likewise raw text.
         */
        private String showFlag;
        private String showMsg;
        private String tempType;
        private String tempTypeName;
        /**
         * Nothing here sorts by this or by dircTypeSort; any ordering is applied by whatever
         * consumes the list.
         */
        private int tempTypeSort;
        private int typeId;

        public String getCaseDircType() {
            return caseDircType;
        }

        public void setCaseDircType(String caseDircType) {
            this.caseDircType = caseDircType;
        }

        public String getCaseDircTypeName() {
            return caseDircTypeName;
        }

        public void setCaseDircTypeName(String caseDircTypeName) {
            this.caseDircTypeName = caseDircTypeName;
        }

        public int getDircTypeSort() {
            return dircTypeSort;
        }

        public void setDircTypeSort(int dircTypeSort) {
            this.dircTypeSort = dircTypeSort;
        }

        public String getDptBelong() {
            return dptBelong;
        }

        public void setDptBelong(String dptBelong) {
            this.dptBelong = dptBelong;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }

        public String getTempType() {
            return tempType;
        }

        public void setTempType(String tempType) {
            this.tempType = tempType;
        }

        public String getTempTypeName() {
            return tempTypeName;
        }

        public void setTempTypeName(String tempTypeName) {
            this.tempTypeName = tempTypeName;
        }

        public int getTempTypeSort() {
            return tempTypeSort;
        }

        public void setTempTypeSort(int tempTypeSort) {
            this.tempTypeSort = tempTypeSort;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }

    /**
     * Field-for-field copy of ScbclrBean; keeping the two in step is manual, since neither
     * inherits from the other.
     */
    public static class SsjlBean {
        private String caseDircType;
        private String caseDircTypeName;
        /**
         * As in ScbclrBean, this and the other two ints default to 0 when absent, which looks the
         * same as a real 0.
         */
        private int dircTypeSort;
        private String dptBelong;
        private String showFlag;
        private String showMsg;
        private String tempType;
        private String tempTypeName;
        private int tempTypeSort;
        private int typeId;

        public String getCaseDircType() {
            return caseDircType;
        }

        public void setCaseDircType(String caseDircType) {
            this.caseDircType = caseDircType;
        }

        public String getCaseDircTypeName() {
            return caseDircTypeName;
        }

        public void setCaseDircTypeName(String caseDircTypeName) {
            this.caseDircTypeName = caseDircTypeName;
        }

        public int getDircTypeSort() {
            return dircTypeSort;
        }

        public void setDircTypeSort(int dircTypeSort) {
            this.dircTypeSort = dircTypeSort;
        }

        public String getDptBelong() {
            return dptBelong;
        }

        public void setDptBelong(String dptBelong) {
            this.dptBelong = dptBelong;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }

        public String getTempType() {
            return tempType;
        }

        public void setTempType(String tempType) {
            this.tempType = tempType;
        }

        public String getTempTypeName() {
            return tempTypeName;
        }

        public void setTempTypeName(String tempTypeName) {
            this.tempTypeName = tempTypeName;
        }

        public int getTempTypeSort() {
            return tempTypeSort;
        }

        public void setTempTypeSort(int tempTypeSort) {
            this.tempTypeSort = tempTypeSort;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }

    /**
     * Third identical shape; a change to the fields of one nested class is not reflected in the
     * other two.
     */
    public static class CyjlBean {
        private String caseDircType;
        private String caseDircTypeName;
        private int dircTypeSort;
        private String dptBelong;
        private String showFlag;
        private String showMsg;
        private String tempType;
        private String tempTypeName;
        private int tempTypeSort;
        /**
         * typeId defaults to 0 when unset, like every int field here.
         */
        private int typeId;

        public String getCaseDircType() {
            return caseDircType;
        }

        public void setCaseDircType(String caseDircType) {
            this.caseDircType = caseDircType;
        }

        public String getCaseDircTypeName() {
            return caseDircTypeName;
        }

        public void setCaseDircTypeName(String caseDircTypeName) {
            this.caseDircTypeName = caseDircTypeName;
        }

        public int getDircTypeSort() {
            return dircTypeSort;
        }

        public void setDircTypeSort(int dircTypeSort) {
            this.dircTypeSort = dircTypeSort;
        }

        public String getDptBelong() {
            return dptBelong;
        }

        public void setDptBelong(String dptBelong) {
            this.dptBelong = dptBelong;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }

        public String getTempType() {
            return tempType;
        }

        public void setTempType(String tempType) {
            this.tempType = tempType;
        }

        public String getTempTypeName() {
            return tempTypeName;
        }

        public void setTempTypeName(String tempTypeName) {
            this.tempTypeName = tempTypeName;
        }

        public int getTempTypeSort() {
            return tempTypeSort;
        }

        public void setTempTypeSort(int tempTypeSort) {
            this.tempTypeSort = tempTypeSort;
        }

        public int getTypeId() {
            return typeId;
        }

        /**
         * Last setter; it stores the given value as-is, with no range check on the int.
         */
        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }
}
