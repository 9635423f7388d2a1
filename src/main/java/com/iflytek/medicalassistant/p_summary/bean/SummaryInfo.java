/*
 * Bundles a summary's head values, test items, exam items and nested sign records into one object
 * with plain accessors. Setters store the given list or object itself, so later changes to a list
 * passed in show through here.
 */
package com.iflytek.medicalassistant.p_summary.bean;

import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;

import java.util.List;

public class SummaryInfo {

    private HeadInfo info;
    private List<TestItem> test;
    /**
     * Outer and inner lists are both unchecked: either may be null or empty, and nothing here
     * fixes how records are grouped.
     */
    private List<List<SignInfo>> sign;
    private List<CheckItem> exam;

    public List<List<SignInfo>> getSign() {
        return sign;
    }

    public void setSign(List<List<SignInfo>> sign) {
        this.sign = sign;
    }

    public List<CheckItem> getExam() {
        return exam;
    }

    public void setExam(List<CheckItem> exam) {
        this.exam = exam;
    }

    public List<TestItem> getTest() {
        return test;
    }

    public void setTest(List<TestItem> test) {
        this.test = test;
    }

    public HeadInfo getInfo() {
        return info;
    }

    public void setInfo(HeadInfo info) {
        this.info = info;
    }

    /**
     * Static, so it can be built without an outer SummaryInfo; it repeats three field names from
     * PatientBaseInfo and adds hosCount.
     */
    public static class HeadInfo {

        private String hosCount;
        private String hosDay;
        private String lastOpera;
        private String patHosDateIn;

        public String getHosCount() {
            return hosCount;
        }

        public void setHosCount(String hosCount) {
            this.hosCount = hosCount;
        }

        public String getHosDay() {
            return hosDay;
        }

        public void setHosDay(String hosDay) {
            this.hosDay = hosDay;
        }

        public String getLastOpera() {
            return lastOpera;
        }

        public void setLastOpera(String lastOpera) {
            this.lastOpera = lastOpera;
        }

        public String getPatHosDateIn() {
            return patHosDateIn;
        }

        public void setPatHosDateIn(String patHosDateIn) {
            this.patHosDateIn = patHosDateIn;
        }
    }

}
