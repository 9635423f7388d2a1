/*
 * Groups consultation records under a single date string and keeps an expanded/collapsed flag for
 * that group. A group is made through the two-argument constructor and then read or changed
 * through plain accessors; nothing here orders, filters or validates the records it carries. Each
 * record is a ConListBean built with its no-argument constructor and filled by setters, holding
 * string fields and one int. The nested type duplicates ConsulDateInfo.ConListBean field for
 * field, yet Java treats them as unrelated classes, so moving data between the two needs an
 * explicit copy.
 */
package com.iflytek.medicalassistant.bean;

import java.util.List;

public class ProConsulPatInfo {

    /**
     * Raw text; no parsing or comparison of the date happens in this class.
     */
    private String conDate;
    /**
     * The same list instance passed in is kept and later handed back; no defensive copy is made in
     * either direction.
     */
    private List<ConListBean> conList;
    /**
     * Not set by the constructor, so it is false for every new instance until setExpand changes
     * it.
     */
    private boolean isExpand;

    /**
     * The flag is not a parameter, so a group cannot be created already expanded; call setExpand
     * afterwards.
     */
    public ProConsulPatInfo(String conDate, List<ConListBean> conList) {
        this.conDate = conDate;
        this.conList = conList;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The parameter is named expand, which differs from the field, so the bare assignment reaches
     * the field without needing this.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getConDate() {
        return conDate;
    }

    public void setConDate(String conDate) {
        this.conDate = conDate;
    }

    /**
     * Returns null if null was given to the constructor or setter; iterating it without a check
     * would then throw NullPointerException.
     */
    public List<ConListBean> getConList() {
        return conList;
    }

    /**
     * Swaps in a new reference without touching the flag or the old list.
     */
    public void setConList(List<ConListBean> conList) {
        this.conList = conList;
    }

    /**
     * Static nested class, so instances need no outer ProConsulPatInfo; with no declared
     * constructor, string fields start null and bcId starts 0.
     */
    public static class ConListBean {
        private String age;
        private String applyTime;
        /**
         * Being a primitive int, this field reads 0 both when the source gave 0 and when it gave
         * nothing.
         */
        private int bcId;
        private String bcState;
        private String checkedId;
        private String consultationAddress;
        private String consultationAim;
        /**
         * consultationTime, applyTime, finishDate and opTime are all strings, so sorting records
         * by them would order characters, not moments in time.
         */
        private String consultationTime;
        private String consultationType;
        private String diagnosis;
        private String docGrade;
        private String dptId;
        private String dptIdNames;
        /**
         * Kept as text rather than a boolean; the class does not interpret its value.
         */
        private String expireFlag;
        private String finishDate;
        private String hosBedNum;
        private String hosId;
        private String inOut;
        private String inviterId;
        private String inviterName;
        private String opTime;
        private String patId;
        private String patName;
        private String patSex;
        private String patSharedInfo;
        private String requestConDoc;
        private String requestConDocid;
        private String spareDptCodes;
        private String suggestion;

        /**
         * Every accessor below passes the field straight through; none trims, defaults or checks
         * its argument.
         */
        public String getSuggestion() {
            return suggestion;
        }

        public void setSuggestion(String suggestion) {
            this.suggestion = suggestion;
        }

        public String getExpireFlag() {
            return expireFlag;
        }

        public void setExpireFlag(String expireFlag) {
            this.expireFlag = expireFlag;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public int getBcId() {
            return bcId;
        }

        public void setBcId(int bcId) {
            this.bcId = bcId;
        }

        public String getBcState() {
            return bcState;
        }

        public void setBcState(String bcState) {
            this.bcState = bcState;
        }

        public String getCheckedId() {
            return checkedId;
        }

        public void setCheckedId(String checkedId) {
            this.checkedId = checkedId;
        }

        public String getConsultationAddress() {
            return consultationAddress;
        }

        public void setConsultationAddress(String consultationAddress) {
            this.consultationAddress = consultationAddress;
        }

        public String getConsultationAim() {
            return consultationAim;
        }

        public void setConsultationAim(String consultationAim) {
            this.consultationAim = consultationAim;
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

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public String getDocGrade() {
            return docGrade;
        }

        public void setDocGrade(String docGrade) {
            this.docGrade = docGrade;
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

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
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

        public String getInOut() {
            return inOut;
        }

        public void setInOut(String inOut) {
            this.inOut = inOut;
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

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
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

        public String getPatSharedInfo() {
            return patSharedInfo;
        }

        public void setPatSharedInfo(String patSharedInfo) {
            this.patSharedInfo = patSharedInfo;
        }

        public String getRequestConDoc() {
            return requestConDoc;
        }

        public void setRequestConDoc(String requestConDoc) {
            this.requestConDoc = requestConDoc;
        }

        public String getRequestConDocid() {
            return requestConDocid;
        }

        public void setRequestConDocid(String requestConDocid) {
            this.requestConDocid = requestConDocid;
        }

        public String getSpareDptCodes() {
            return spareDptCodes;
        }

        /**
         * The last setter; like the rest it overwrites the field with whatever is given, including
         * null.
         */
        public void setSpareDptCodes(String spareDptCodes) {
            this.spareDptCodes = spareDptCodes;
        }
    }
}
