/*
 * Holds one consultation invitation record as plain fields with getters and setters, with no logic
 * beyond storing and returning values. The invited-list fragment builds a list of these by
 * Gson-deserializing a server response, so each field is filled from the JSON key of the same
 * name. Any key absent from the response leaves its field null, or 0 for the int ids. Patient
 * details appear twice, as flat fields and inside PatInfoBean, and per-participant rows arrive in
 * the consus list of ConsusBean entries.
 */
package com.iflytek.medicalassistant.ui.consultation.bean;

import java.util.List;

public class ConsultationInviteInfo {

    private String age;
    /**
     * An int rather than a String, so Gson needs a numeric JSON value here; the fragment turns it
     * back into text with String.valueOf when it opens the detail screen, so a missing key shows
     * up there as "0".
     */
    private int bcId;
    private String bcState;
    /**
     * Kept as an opaque string that nothing in this class parses or checks; ConsusBean has a field
     * of the same name that is not linked to this one.
     */
    private String checkedId;
    private String consultationAddress;
    private String consultationAim;
    private String consultationTime;
    private String consultationType;
    private String dptId;
    /**
     * Stored exactly as received; no method here splits or parses it, so any breakdown into
     * separate entries is left to whoever reads it.
     */
    private String dptIdNames;
    private String hosBedNum;
    private String hosId;
    private String inviterId;
    private String inviterName;
    private String opTime;
    private String patId;
    /**
     * The flat age, hosBedNum, patId, patName and patSex fields and this nested object are
     * independent: setting one never updates the other, so patName and patInfo.getPatName() may
     * hold different values.
     */
    private PatInfoBean patInfo;
    private String patName;
    private String patSex;
    private String patSharedInfo;
    private String spareDptCodes;
    /**
     * 诊断
     */
    private String diagnosis;
    /**
     * 建议医生
     */
    private String suggestDoc;

    /**
     * 诊疗意见
     */
    private String suggestion;
    /**
     * 治疗方法
     */
    private String treatmentby;

    /**
     * 文件名
     */
    private String fileName;
    /**
     * No method links this to fileName; each is set and read on its own, so changing one leaves
     * the other as it was.
     */
    private String fileNameTemp;

    /**
     * Likewise independent of suggestion; neither setter copies into the other.
     */
    private String suggestionTemp;

    /**
     * 建议医生名称
     */
    private String suggestDocName;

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
     * Declared after the accessors, but Gson maps fields by name, not position, so it is filled
     * like the others; it stays null when the response has no consus key.
     */
    private List<ConsusBean> consus;

    public PatInfoBean getPatInfo() {
        return patInfo;
    }

    public void setPatInfo(PatInfoBean patInfo) {
        this.patInfo = patInfo;
    }

    /**
     * Returns the stored list reference itself, so adding or removing entries through it changes
     * this object's contents too.
     */
    public List<ConsusBean> getConsus() {
        return consus;
    }

    /**
     * Stores the caller's list as is, without copying, so later changes the caller makes to that
     * list show through getConsus.
     */
    public void setConsus(List<ConsusBean> consus) {
        this.consus = consus;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Read by the fragment's item click handler to build the extra passed to the detail screen.
     */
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

    public String getSpareDptCodes() {
        return spareDptCodes;
    }

    public void setSpareDptCodes(String spareDptCodes) {
        this.spareDptCodes = spareDptCodes;
    }

    /**
     * Static, so Gson and other code can create it without an enclosing ConsultationInviteInfo
     * instance.
     */
    public static class PatInfoBean {
        private String age;
        private String hosBedNum;
        private String patId;
        private String patName;
        private String patSex;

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
    }

    /**
     * One element of the consus list; static for the same reason as PatInfoBean, so Gson can build
     * each element on its own.
     */
    public static class ConsusBean {
        /**
         * Plain int ids, so absent keys deserialize to 0 rather than null.
         */
        private int bcId;
        private int bcrId;
        private String checkedId;
        /**
         * Typed as Object, so Gson fills it with generic values: a JSON object becomes a map, an
         * array a list, a number a Double and text a String; readers must check the runtime type
         * before casting.
         */
        private Object consultation;
        private String consultationType;
        private String docId;
        private String docName;
        private String dptCode;
        private String dptName;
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

        /**
         * Returns whatever generic value Gson stored, or null if the key was absent or JSON null.
         */
        public Object getConsultation() {
            return consultation;
        }

        public void setConsultation(Object consultation) {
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

        /**
         * Like every setter in this file, it stores the value unchanged with no validation, so
         * empty strings and null are kept as given.
         */
        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }
    }
}
