package com.iflytek.medicalassistant.search.bean;

import java.util.List;

/**
 * 分类检索的最优结果，第一条为最佳答案
 */
public class SearchResultBestBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String title;
            private String label;
            private String source;
            private String sourceCode;
            /**
             * 命中的检索词，以空格分隔
             */
            private String ws;
            private List<String> labels;
            private DocBean doc;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getLabel() {
                return label;
            }

            public String getSource() {
                return source;
            }

            public String getSourceCode() {
                return sourceCode;
            }

            public String getWs() {
                return ws;
            }

            public List<String> getLabels() {
                return labels;
            }

            public DocBean getDoc() {
                return doc;
            }
        }
    }

    public static class DocBean {
        private String content;
        private String fileId;
        private String producer;
        private String publisher;

        public String getContent() {
            return content;
        }

        public String getFileId() {
            return fileId;
        }

        public String getProducer() {
            return producer;
        }

        public String getPublisher() {
            return publisher;
        }
    }
}
