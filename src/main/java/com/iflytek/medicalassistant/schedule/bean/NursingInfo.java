/*
 * Plain data holder for one doctor: an id and a name, seven numbered schedule-date strings, seven
 * matching-numbered boolean flags, a shouPin sort key and a list of ClassArrangementListBean
 * records. Every member is a private field with a trivial getter and setter, so nothing is
 * validated, defaulted or copied. Strings and the list stay null and the booleans stay false until
 * set. ScheduleComparator orders instances by shouPin, which is the only ordering applied to this
 * type in the shown code.
 */
package com.iflytek.medicalassistant.schedule.bean;

import java.util.List;

public class NursingInfo{

    /**
     * ClassArrangementListBean carries its own docId and docName, and nothing here checks that
     * those match the values on this object.
     */
    private String docId;
    private String docName;
    /**
     * These are seven separate fields rather than an array, so code working on day N must call the
     * getter or setter with that number in its name, e.g. getScheduleDate3 for the third.
     */
    private String scheduleDate1;
    private String scheduleDate2;
    private String scheduleDate3;
    private String scheduleDate4;
    private String scheduleDate5;
    private String scheduleDate6;
    private String scheduleDate7;




    /**
     * No code links isSelectN to scheduleDateN; any pairing between the same-numbered fields is
     * the caller's convention.
     */
    private boolean isSelect1;
    private boolean isSelect2;
    private boolean isSelect3;
    private boolean isSelect4;
    private boolean isSelect5;
    private boolean isSelect6;
    private boolean isSelect7;

    /**
     * ScheduleComparator reads this key and sorts "#" after every other value; it calls equals on
     * the key, so every instance being sorted needs it set to a non-null value.
     */
    private String shouPin;

    public String getShouPin() {
        return shouPin;
    }

    public void setShouPin(String shouPin) {
        this.shouPin = shouPin;
    }

    /**
     * The boolean accessors use the JavaBeans is/set pattern, which exposes properties named
     * select1 through select7.
     */
    public boolean isSelect1() {
        return isSelect1;
    }

    public void setSelect1(boolean select1) {
        isSelect1 = select1;
    }

    public boolean isSelect2() {
        return isSelect2;
    }

    public void setSelect2(boolean select2) {
        isSelect2 = select2;
    }

    public boolean isSelect3() {
        return isSelect3;
    }

    public void setSelect3(boolean select3) {
        isSelect3 = select3;
    }

    public boolean isSelect4() {
        return isSelect4;
    }

    public void setSelect4(boolean select4) {
        isSelect4 = select4;
    }

    public boolean isSelect5() {
        return isSelect5;
    }

    public void setSelect5(boolean select5) {
        isSelect5 = select5;
    }

    public boolean isSelect6() {
        return isSelect6;
    }

    public void setSelect6(boolean select6) {
        isSelect6 = select6;
    }

    public boolean isSelect7() {
        return isSelect7;
    }

    public void setSelect7(boolean select7) {
        isSelect7 = select7;
    }

    public String getScheduleDate1() {
        return scheduleDate1;
    }

    public void setScheduleDate1(String scheduleDate1) {
        this.scheduleDate1 = scheduleDate1;
    }

    public String getScheduleDate2() {
        return scheduleDate2;
    }

    public void setScheduleDate2(String scheduleDate2) {
        this.scheduleDate2 = scheduleDate2;
    }

    public String getScheduleDate3() {
        return scheduleDate3;
    }

    public void setScheduleDate3(String scheduleDate3) {
        this.scheduleDate3 = scheduleDate3;
    }

    public String getScheduleDate4() {
        return scheduleDate4;
    }

    public void setScheduleDate4(String scheduleDate4) {
        this.scheduleDate4 = scheduleDate4;
    }

    public String getScheduleDate5() {
        return scheduleDate5;
    }

    public void setScheduleDate5(String scheduleDate5) {
        this.scheduleDate5 = scheduleDate5;
    }

    public String getScheduleDate6() {
        return scheduleDate6;
    }

    public void setScheduleDate6(String scheduleDate6) {
        this.scheduleDate6 = scheduleDate6;
    }

    public String getScheduleDate7() {
        return scheduleDate7;
    }

    public void setScheduleDate7(String scheduleDate7) {
        this.scheduleDate7 = scheduleDate7;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    /**
     * Declared after the accessors but part of the same object; the getter returns the stored list
     * itself, so edits made through it change this object.
     */
    private List<ClassArrangementListBean> classArrangementList;

    public List<ClassArrangementListBean> getClassArrangementList() {
        return classArrangementList;
    }

    public void setClassArrangementList(List<ClassArrangementListBean> classArrangementList) {
        this.classArrangementList = classArrangementList;
    }

    /**
     * A static nested class, so it can be created without an enclosing NursingInfo; each instance
     * is one arrangement record kept entirely as strings, including creator and last-operator ids
     * and times.
     */
    public static class ClassArrangementListBean {

        private String classArrangementId;
        private String deptCode;
        private String docId;
        private String docName;
        /**
         * classTime is kept as a raw string; no date parsing or format check happens here.
         */
        private String classTime;
        /**
         * classInfoIds, classNames and classColors are each one string; nothing in this class
         * splits them, so any multi-value format is decided by whoever reads them.
         */
        private String classInfoIds;
        private String classNames;
        private String classColors;
        private String createId;
        private String createTime;
        private String opId;
        private String opTime;

        public String getClassInfoIds() {
            return classInfoIds;
        }

        public void setClassInfoIds(String classInfoIds) {
            this.classInfoIds = classInfoIds;
        }

        public String getClassArrangementId() {
            return classArrangementId;
        }

        public void setClassArrangementId(String classArrangementId) {
            this.classArrangementId = classArrangementId;
        }

        public String getClassColors() {
            return classColors;
        }

        public void setClassColors(String classColors) {
            this.classColors = classColors;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getDocName() {
            return docName;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public String getClassTime() {
            return classTime;
        }

        public void setClassTime(String classTime) {
            this.classTime = classTime;
        }

        public String getClassNames() {
            return classNames;
        }

        public void setClassNames(String classNames) {
            this.classNames = classNames;
        }

        public String getCreateId() {
            return createId;
        }

        public void setCreateId(String createId) {
            this.createId = createId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOpId() {
            return opId;
        }

        public void setOpId(String opId) {
            this.opId = opId;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }
    }
}
