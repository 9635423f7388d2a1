/*
 * Gson-mapped response that carries a list of URL strings and a configuration object whose three
 * String fields hold values for three zip file names.
 */
package com.iflytek.medicalassistant.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SourceInfo {

    /**
     * Null if the JSON has no conf object.
     */
    private ConfBean conf;

    /**
     * Gson leaves this null when the key is absent, so check before iterating.
     */
    private List<String> urls;

    public ConfBean getConf() {
        return conf;
    }

    public void setConf(ConfBean conf) {
        this.conf = conf;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public static class ConfBean {

        /**
         * The JSON keys contain dots, which are not legal in Java identifiers, so each key is
         * bound to its field by annotation; the accessors use the field names as they stand.
         */
        @SerializedName("caseHistory.zip")
        private String _$CaseHistoryZip303;
        @SerializedName("testTrend.zip")
        private String _$TestTrendZip23;
        @SerializedName("signChart.zip")
        private String _$SignChartZip51;

        public String get_$CaseHistoryZip303() {
            return _$CaseHistoryZip303;
        }

        public void set_$CaseHistoryZip303(String caseHistoryZip) {
            this._$CaseHistoryZip303 = caseHistoryZip;
        }

        public String get_$TestTrendZip23() {
            return _$TestTrendZip23;
        }

        public void set_$TestTrendZip23(String testTrendZip) {
            this._$TestTrendZip23 = testTrendZip;
        }

        public String get_$SignChartZip51() {
            return _$SignChartZip51;
        }

        public void set_$SignChartZip51(String signChartZip) {
            this._$SignChartZip51 = signChartZip;
        }
    }
}
