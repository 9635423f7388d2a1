package com.iflytek.medicalassistant.note.bean;

/**
 * A day that has items, as the year, month and day parts of a "yyyy-MM-dd" date; the calendar marks it.
 */
public class hintInfo {
    private String year;
    private String month;
    private String day;

    public hintInfo(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
