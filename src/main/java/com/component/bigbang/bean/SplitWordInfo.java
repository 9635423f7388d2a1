package com.component.bigbang.bean;

import java.util.List;

/**
 * The split-word service's answer: flag tells whether the text was split, data holds the words in
 * text order.
 */
public class SplitWordInfo {
    private boolean flag;
    private List<DataBean> data;

    public boolean isFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
