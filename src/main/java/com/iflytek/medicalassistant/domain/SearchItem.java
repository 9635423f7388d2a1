package com.iflytek.medicalassistant.domain;

/**
 * 搜索历史条目
 */
public class SearchItem {
    private String searchKeyword;

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }
}
