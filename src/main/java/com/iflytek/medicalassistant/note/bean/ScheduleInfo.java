package com.iflytek.medicalassistant.note.bean;

/**
 * The slots of a spoken "schedule" semantic result: what to be reminded of and when.
 */
public class ScheduleInfo {
    private String content;
    private DatetimeBean datetime;

    public String getContent() {
        return content;
    }

    public DatetimeBean getDatetime() {
        return datetime;
    }

    public static class DatetimeBean {
        private String date;
        private String time;

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
