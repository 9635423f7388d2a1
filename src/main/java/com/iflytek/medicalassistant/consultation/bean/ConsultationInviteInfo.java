/*
 * Holds one consultation invite as a mutable bean. It has plain fields with paired getters and
 * setters, only the implicit no-argument constructor, and no validation or derived values. Patient
 * data appears twice: once in flat fields on the outer class and once in the nested PatInfoBean
 * reached through patInfo, and nothing here keeps the two in step. A list of ConsusBean entries
 * hangs off consus, and each entry carries its own bcId, checkedId, opTime and consultationType
 * beside the outer ones. Callers fill it through setters in any order and read it back through
 * getters.
 */
package com.iflytek.medicalassistant.consultation.bean;

import java.util.List;

/**
 * Every reference field starts as null and bcId as 0 until a setter runs, so readers must handle
 * unset values; no getter substitutes a default.
 */
public class ConsultationInviteInfo {

    private String currentDesc;
    /**
     * Stored and returned exactly as given; the accessor names keep the field's spelling, so
     * anything that maps by property name must use consultationReasion.
     */
    private String consultationReasion;

    public String getCurrentDesc() {
        return currentDesc;
    }

    public void setCurrentDesc(String currentDesc) {
        this.currentDesc = currentDesc;
    }

    public String getConsultationReasion() {
        return consultationReasion;
    }

    public void setConsultationReasion(String consultationReasion) {
        this.consultationReasion = consultationReasion;
    }

    /**
     * These sit beside fileName and suggestion as separate fields; nothing here copies or compares
     * between fileName and fileNameTemp, or suggestion and suggestionTemp, so each must be set on
     * its own.
     */
    private String suggestDocName;
    private String fileName;
    private String fileNameTemp;
    private String suggestionTemp;

    public String getSuggestDocName() {
        return suggestDocName;
    }

    public void setSuggestDocName(String suggestDocName) {
        this.suggestDocName = suggestDocName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNameTemp() {
        return fileNameTemp;
    }

    public void setFileNameTemp(String fileNameTemp) {
        this.fileNameTemp = fileNameTemp;
    }

    public String getSuggestionTemp() {
        return suggestionTemp;
    }

    public void setSuggestionTemp(String suggestionTemp) {
        this.suggestionTemp = suggestionTemp;
    }

    private String diagnosis;
    private String suggestDoc;
    private String suggestion;
    private String treatmentby;

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getSuggestDoc() {
        return suggestDoc;
    }

    public void setSuggestDoc(String suggestDoc) {
        this.suggestDoc = suggestDoc;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getTreatmentby() {
        return treatmentby;
    }

    public void setTreatmentby(String treatmentby) {
        this.treatmentby = treatmentby;
    }

    /**
     * patInfo repeats patId, patName, patSex, age and hosBedNum, which also exist as top-level
     * fields; setting one side leaves the other unchanged.
     */
    private PatInfoBean patInfo;
    /**
     * Each ConsusBean is an independent record; the list may hold any number of them, including
     * none, and null stays null until setConsus is called.
     */
    private List<ConsusBean> consus;

    public PatInfoBean getPatInfo() {
        return patInfo;
    }

    public void setPatInfo(PatInfoBean patInfo) {
        this.patInfo = patInfo;
    }

    /**
     * Returns the same list instance that was passed to setConsus, so changes a caller makes to it
     * are seen by every other holder of this object.
     */
    public List<ConsusBean> getConsus() {
        return consus;
    }

    public void setConsus(List<ConsusBean> consus) {
        this.consus = consus;
    }

    /**
     * bcId is a primitive int, so an unset value reads as 0 rather than null and cannot be told
     * apart from an explicit 0.
     */
    private int bcId;
    private String patId;
    private String patName;
    private String patSex;
    /**
     * age is kept as a String, not a number, so it is carried as given with no parsing or range
     * check.
     */
    private String age;
    private String bcState;
    private String consultationTime;
    private String consultationType;


    /**
     * The setters for bcId and age sit here while their getters sit near the end of the class;
     * each pair still reads and writes the same field.
     */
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

    public void setAge(String age) {
        this.age = age;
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

    /**
     * These accessors use fields declared further down; Java resolves field names across the whole
     * class body, so the declaration order has no effect.
     */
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

    /**
     * dptId, dptIdNames and spareDptCodes are single Strings, so any list format packed inside
     * them is left to callers to build and split.
     */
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


    public String getAge() {
        return age;
    }


    public int getBcId() {
        return bcId;
    }


    /**
     * Being a static nested class, it needs no enclosing ConsultationInviteInfo instance and can
     * be created and filled on its own before being passed to setPatInfo.
     */
    public static class PatInfoBean {

        private String patId;
        private String patName;
        private String patSex;
        private String age;
        private String hosBedNum;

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

        public String getHosBedNum() {
            return hosBedNum;
        }

        public void setHosBedNum(String hosBedNum) {
            this.hosBedNum = hosBedNum;
        }
    }

    /**
     * Static nested record for one entry of consus; like PatInfoBean, it is a plain bean with no
     * link back to the outer object.
     */
    public static class ConsusBean {

        private int bcrId;
        private String docId;
        private String docName;
        private String dptCode;
        private String dptName;
        private String checkedId;
        private String opTime;
        private String consultationType;
        /**
         * consultation is typed Object, so it accepts any value and readers must check its runtime
         * type and cast it themselves.
         */
        private Object consultation;
        /**
         * This bcId and the outer bcId are separate ints; nothing here keeps them equal, and both
         * read 0 until set.
         */
        private int bcId;

        public int getBcrId() {
            return bcrId;
        }

        public void setBcrId(int bcrId) {
            this.bcrId = bcrId;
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

        public String getCheckedId() {
            return checkedId;
        }

        public void setCheckedId(String checkedId) {
            this.checkedId = checkedId;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getConsultationType() {
            return consultationType;
        }

        public void setConsultationType(String consultationType) {
            this.consultationType = consultationType;
        }

        public Object getConsultation() {
            return consultation;
        }

        public void setConsultation(Object consultation) {
            this.consultation = consultation;
        }

        public int getBcId() {
            return bcId;
        }

        public void setBcId(int bcId) {
            this.bcId = bcId;
        }
    }


}
