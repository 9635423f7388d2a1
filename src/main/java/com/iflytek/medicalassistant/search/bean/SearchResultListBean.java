package com.iflytek.medicalassistant.search.bean;

import java.util.List;

/**
 * 某一分类（疾病、药品、书籍、指南、期刊）的检索结果列表
 */
public class SearchResultListBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean extends SearchResultBestBean.ResultBean.DataBean {
        }
    }
}
