package com.iflytek.medicalassistant.p_test.bean;

/**
 * The header of one lab report (getOneTestDetail): its title, specimen and release date. Gson
 * fills it by field name.
 */
public class NoticeTestInfo {
    private String title;
    private String specimen;
    private String releaseDate;

    public String getTitle() {
        return title;
    }

    public String getSpecimen() {
        return specimen;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
