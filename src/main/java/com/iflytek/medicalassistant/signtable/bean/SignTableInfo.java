package com.iflytek.medicalassistant.signtable.bean;

import java.util.List;

/**
 * A department's vital-sign table for a day and time point: the sign columns, one row per
 * patient, and the time points of the day that have records.
 */
public class SignTableInfo {
    private List<String> column;
    private List<PatListBean> patList;
    private List<String> time;

    public List<String> getColumn() {
        return column;
    }

    public List<PatListBean> getPatList() {
        return patList;
    }

    public List<String> getTime() {
        return time;
    }

    public static class PatListBean {
        private String hosId;
        private String hosBedNum;
        private String name;
        private List<DataListBean> dataList;

        public String getHosId() {
            return hosId;
        }

        public String getHosBedNum() {
            return hosBedNum;
        }

        public String getName() {
            return name;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }
    }

    public static class DataListBean {
        private String value;
        private String flag;

        public String getValue() {
            return value;
        }

        public String getFlag() {
            return flag;
        }
    }
}
