package com.iflytek.medicalassistant.ui.home.bean;

import java.util.List;

/**
 * One page of the hospital's articles, as the article server returns it.
 */
public class ArticleInfo {
    private boolean isLastPage;
    private List<ArticleItem> list;

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public List<ArticleItem> getList() {
        return list;
    }

    public static class ArticleItem {
        private int id;
        private String title;
        private String publishTime;
        private int readSum;
        private String coverImage;
        private String url;
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public int getReadSum() {
            return readSum;
        }

        public void setReadSum(int readSum) {
            this.readSum = readSum;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
