/*
 * Groups consultation entries under one date string, with a Boolean expand flag per group and a
 * list of flat ConListBean records. Each ConListBean holds patient, invitation and department
 * details as plain fields, including finishDate and diagnosis, with no nested objects. All the
 * types are mutable beans whose getters and setters store and return values unchanged.
 */
package com.iflytek.medicalassistant.consultation.bean;

import java.util.List;

public class NewConsultationInviteInfo {

    private String conDate;
    /**
     * isExpand starts as false, so getExpand returns false rather than null for a new object;
     * after setExpand(null) it returns null, and unboxing that into a boolean would throw
     * NullPointerException.
     */
    private Boolean isExpand = false;

    private List<ConListBean> conList;

    public String getConDate() {
        return conDate;
    }

    public void setConDate(String conDate) {
        this.conDate = conDate;
    }

    /**
     * Returns the list instance given to setConList, not a copy, and null until one is set.
     */
    public List<ConListBean> getConList() {
        return conList;
    }

    public void setConList(List<ConListBean> conList) {
        this.conList = conList;
    }

    /**
     * The accessor pair is named getExpand/setExpand, so under JavaBeans naming the property is
     * expand while the field is isExpand; tools that read fields directly and tools that go
     * through accessors see different names.
     */
    public Boolean getExpand() {
        return isExpand;
    }

    public void setExpand(Boolean expand) {
        isExpand = expand;
    }

    /**
     * Static nested record that needs no outer instance. It carries many of the same field names
     * as ConsultationInviteInfo but is a separate type, and no conversion between the two exists
     * here.
     */
    public static class ConListBean {
        /**
         * Primitive int, so an unset bcId reads as 0 and cannot be told apart from an explicit 0.
         */
        private int bcId;
        private String patId;
        private String patName;
        private String patSex;
        private String age;
        /**
         * finishDate is a free String with no parsing or ordering, and nothing here derives the
         * group's conDate from it or from consultationTime.
         */
        private String finishDate;
        private String bcState;
        private String consultationTime;
        private String consultationType;
        private String consultationAim;
        private String consultationAddress;
        private String opTime;
        private String dptId;
        private String dptIdNames;
        private String spareDptCodes;
        private String inviterId;
        private String inviterName;
        private String patSharedInfo;
        private String hosBedNum;
        private String hosId;
        private String checkedId;
        /**
         * diagnosis is stored as given; unlike ConsultationInviteInfo, this record has no
         * suggestion or treatment fields to pair it with.
         */
        private String diagnosis;

        public int getBcId() {
            return bcId;
        }

        public void setBcId(int bcId) {
            this.bcId = bcId;
        }

        public String getPatId() {
            return patId;
        }

        public void setPatId(String patId) {
            this.patId = patId;
        }

        public String getPatName() {
            return patName;
        }

        public void setPatName(String patName) {
            this.patName = patName;
        }

        public String getPatSex() {
            return patSex;
        }

        public void setPatSex(String patSex) {
            this.patSex = patSex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }

        public String getBcState() {
            return bcState;
        }

        public void setBcState(String bcState) {
            this.bcState = bcState;
        }

        public String getConsultationTime() {
            return consultationTime;
        }

        public void setConsultationTime(String consultationTime) {
            this.consultationTime = consultationTime;
        }

        public String getConsultationType() {
            return consultationType;
        }

        public void setConsultationType(String consultationType) {
            this.consultationType = consultationType;
        }

        public String getConsultationAim() {
            return consultationAim;
        }

        public void setConsultationAim(String consultationAim) {
            this.consultationAim = consultationAim;
        }

        public String getConsultationAddress() {
            return consultationAddress;
        }

        public void setConsultationAddress(String consultationAddress) {
            this.consultationAddress = consultationAddress;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getDptId() {
            return dptId;
        }

        public void setDptId(String dptId) {
            this.dptId = dptId;
        }

        public String getDptIdNames() {
            return dptIdNames;
        }

        public void setDptIdNames(String dptIdNames) {
            this.dptIdNames = dptIdNames;
        }

        public String getSpareDptCodes() {
            return spareDptCodes;
        }

        public void setSpareDptCodes(String spareDptCodes) {
            this.spareDptCodes = spareDptCodes;
        }

        public String getInviterId() {
            return inviterId;
        }

        public void setInviterId(String inviterId) {
            this.inviterId = inviterId;
        }

        public String getInviterName() {
            return inviterName;
        }

        public void setInviterName(String inviterName) {
            this.inviterName = inviterName;
        }

        public String getPatSharedInfo() {
            return patSharedInfo;
        }

        public void setPatSharedInfo(String patSharedInfo) {
            this.patSharedInfo = patSharedInfo;
        }

        public String getHosBedNum() {
            return hosBedNum;
        }

        public void setHosBedNum(String hosBedNum) {
            this.hosBedNum = hosBedNum;
        }

        public String getHosId() {
            return hosId;
        }

        public void setHosId(String hosId) {
            this.hosId = hosId;
        }

        public String getCheckedId() {
            return checkedId;
        }

        public void setCheckedId(String checkedId) {
            this.checkedId = checkedId;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }
    }
}
