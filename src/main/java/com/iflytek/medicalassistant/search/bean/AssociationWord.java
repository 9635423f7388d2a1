package com.iflytek.medicalassistant.search.bean;

import java.util.List;

/**
 * 检索服务返回的联想词
 */
public class AssociationWord {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<String> data;

        public List<String> getData() {
            return data;
        }
    }
}
