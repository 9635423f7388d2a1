/*
 * Plain data holder for one doctor's entry in a consultation, with a nested object that describes
 * the consultation itself. Unlike the Realm classes, it does not extend RealmObject, so instances
 * are ordinary objects that this class does not persist. Every member is a getter and setter
 * without checks. The outer int identifiers default to 0 and every other field to null until set,
 * so this class alone cannot tell an unset id apart from a real 0.
 */
package com.iflytek.medicalassistant.domain;

import java.util.List;

public class ConsulDotDocInfo {

    /**
     * bcId appears both here and in the nested consultation; this class does not keep the two in
     * agreement, so they can differ.
     */
    private int bcId;
    private int bcrId;
    private String checkedId;
    /**
     * This nested object is null until set, so reading its fields without a null check fails with
     * a NullPointerException when it was never assigned.
     */
    private ConsultationBean consultation;
    /**
     * A consultation type string also exists inside the nested consultation; the two are separate
     * fields with no link between them.
     */
    private String consultationType;
    private String docId;
    private String docName;
    private String dptCode;
    private String dptName;
    /**
     * The time is kept as a String, with no parsing or format check here.
     */
    private String opTime;

    public int getBcId() {
        return bcId;
    }

    public void setBcId(int bcId) {
        this.bcId = bcId;
    }

    public int getBcrId() {
        return bcrId;
    }

    public void setBcrId(int bcrId) {
        this.bcrId = bcrId;
    }

    public String getCheckedId() {
        return checkedId;
    }

    public void setCheckedId(String checkedId) {
        this.checkedId = checkedId;
    }

    public ConsultationBean getConsultation() {
        return consultation;
    }

    public void setConsultation(ConsultationBean consultation) {
        this.consultation = consultation;
    }

    public String getConsultationType() {
        return consultationType;
    }

    public void setConsultationType(String consultationType) {
        this.consultationType = consultationType;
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

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    /**
     * This is a static nested class, so it holds no reference to an outer instance and can be
     * built and used on its own.
     */
    public static class ConsultationBean {

        private int bcId;
        /**
         * The state is held as a String, and this class does not check its allowed values.
         */
        private String bcState;
        private String consultationAddress;
        private String consultationAim;
        private String consultationTime;
        private String consultationType;
        private String dptId;
        private String hosId;
        private String inviterId;
        private String opTime;
        private String patId;
        private String patSharedInfo;
        private String spareDptCodes;
        /**
         * The wildcard element type lets any list be stored here, but elements read back are known
         * only as Object, so callers must cast them.
         */
        private List<?> consus;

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

        public String getDptId() {
            return dptId;
        }

        public void setDptId(String dptId) {
            this.dptId = dptId;
        }

        public String getHosId() {
            return hosId;
        }

        public void setHosId(String hosId) {
            this.hosId = hosId;
        }

        public String getInviterId() {
            return inviterId;
        }

        public void setInviterId(String inviterId) {
            this.inviterId = inviterId;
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

        public String getPatSharedInfo() {
            return patSharedInfo;
        }

        public void setPatSharedInfo(String patSharedInfo) {
            this.patSharedInfo = patSharedInfo;
        }

        public String getSpareDptCodes() {
            return spareDptCodes;
        }

        public void setSpareDptCodes(String spareDptCodes) {
            this.spareDptCodes = spareDptCodes;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object.
         */
        public List<?> getConsus() {
            return consus;
        }

        public void setConsus(List<?> consus) {
            this.consus = consus;
        }
    }
}
