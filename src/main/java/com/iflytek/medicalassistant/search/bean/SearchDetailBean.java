package com.iflytek.medicalassistant.search.bean;

/**
 * 检索详情：按段落给出的文档内容
 */
public class SearchDetailBean {

    public static class ResultBean {

        public static class DataBean {
            /**
             * 标题段落的一级标题，正文段落为空
             */
            private String titleLevel0;
            /**
             * 段落内容（HTML），标题前以 "&nbsp;" 标出层级
             */
            private String content;

            public String getTitleLevel0() {
                return titleLevel0;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
