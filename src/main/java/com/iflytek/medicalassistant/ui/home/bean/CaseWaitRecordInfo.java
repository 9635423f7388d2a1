/*
 * Holds three groups of pending record entries. Each group is a list of a small nested bean that
 * carries a count, a deadline in hours, a draft flag and the linked patient. The outer object only
 * stores and hands out these lists and never computes or checks their contents. The three nested
 * beans are separate classes with the same four fields and no shared supertype, so code that
 * treats all groups alike must handle each type on its own.
 */
package com.iflytek.medicalassistant.ui.home.bean;

import com.iflytek.medicalassistant.domain.PatientInfo;

import java.util.ArrayList;
import java.util.List;

public class CaseWaitRecordInfo {

    /**
     * All three lists start empty rather than null, so a getter returns an empty list when nothing
     * was set. Passing null to a setter removes that guarantee.
     */
    private List<FirstCoursesBean> firstCourses = new ArrayList<>();
    private List<HosOutRecordsBean> hosOutRecords = new ArrayList<>();
    private List<OperasRecordsBean> operasRecords = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * object.
     */
    public List<FirstCoursesBean> getFirstCourses() {
        return firstCourses;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setFirstCourses(List<FirstCoursesBean> firstCourses) {
        this.firstCourses = firstCourses;
    }

    public List<HosOutRecordsBean> getHosOutRecords() {
        return hosOutRecords;
    }

    public void setHosOutRecords(List<HosOutRecordsBean> hosOutRecords) {
        this.hosOutRecords = hosOutRecords;
    }

    public List<OperasRecordsBean> getOperasRecords() {
        return operasRecords;
    }

    public void setOperasRecords(List<OperasRecordsBean> operasRecords) {
        this.operasRecords = operasRecords;
    }

    /**
     * The int fields default to 0 and the other two to null until they are set, so an unset
     * deadline reads as 0 hours.
     */
    public static class FirstCoursesBean {

        private int count;
        private int deadlineHours;
        /**
         * hasDraft is a String rather than a boolean, so callers must compare its text.
         */
        private String hasDraft;
        private PatientInfo patientInfo;

        public int getDeadlineHours() {
            return deadlineHours;
        }

        public void setDeadlineHours(int deadlineHours) {
            this.deadlineHours = deadlineHours;
        }

        public String getHasDraft() {
            return hasDraft;
        }

        public void setHasDraft(String hasDraft) {
            this.hasDraft = hasDraft;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public PatientInfo getPatientInfo() {
            return patientInfo;
        }

        public void setPatientInfo(PatientInfo patientInfo) {
            this.patientInfo = patientInfo;
        }
    }


    /**
     * Has the same field layout as FirstCoursesBean but is kept as its own type.
     */
    public static class HosOutRecordsBean {

        private int count;
        private int deadlineHours;
        private String hasDraft;
        private PatientInfo patientInfo;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDeadlineHours() {
            return deadlineHours;
        }

        public void setDeadlineHours(int deadlineHours) {
            this.deadlineHours = deadlineHours;
        }

        public String getHasDraft() {
            return hasDraft;
        }

        public void setHasDraft(String hasDraft) {
            this.hasDraft = hasDraft;
        }

        public PatientInfo getPatientInfo() {
            return patientInfo;
        }

        public void setPatientInfo(PatientInfo patientInfo) {
            this.patientInfo = patientInfo;
        }

    }

    /**
     * Has the same four fields again, and a change to one nested bean's fields is not carried over
     * to the others.
     */
    public static class OperasRecordsBean {

        private int count;
        private int deadlineHours;
        private String hasDraft;
        private PatientInfo patientInfo;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDeadlineHours() {
            return deadlineHours;
        }

        public void setDeadlineHours(int deadlineHours) {
            this.deadlineHours = deadlineHours;
        }

        public String getHasDraft() {
            return hasDraft;
        }

        public void setHasDraft(String hasDraft) {
            this.hasDraft = hasDraft;
        }

        public PatientInfo getPatientInfo() {
            return patientInfo;
        }

        public void setPatientInfo(PatientInfo patientInfo) {
            this.patientInfo = patientInfo;
        }

    }
}
