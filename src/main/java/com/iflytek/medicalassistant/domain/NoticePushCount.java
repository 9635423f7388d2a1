/*
 * Carries per-category counts and a latest string, and turns a JSON array text into a list of
 * these objects with Gson. Gson fills the private fields directly by their names.
 */
package com.iflytek.medicalassistant.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NoticePushCount {

    /**
     * An int field left out of the JSON stays 0. Gson matches keys to these exact field names,
     * underscores included.
     */
    private int consultation_info;
    private int chk_test_danger;
    private int notice_info;
    private int opera_info;
    private String latest;

    public static List<NoticePushCount> arrayNoticePushCountFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<NoticePushCount> element type,
        // which erasure would otherwise lose, so each element becomes a NoticePushCount rather
        // than a map.
        Type listType = new TypeToken<ArrayList<NoticePushCount>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getConsultation_info() {
        return consultation_info;
    }

    public void setConsultation_info(int consultation_info) {
        this.consultation_info = consultation_info;
    }

    public int getChk_test_danger() {
        return chk_test_danger;
    }

    public void setChk_test_danger(int chk_test_danger) {
        this.chk_test_danger = chk_test_danger;
    }

    public int getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(int notice_info) {
        this.notice_info = notice_info;
    }

    public int getOpera_info() {
        return opera_info;
    }

    public void setOpera_info(int opera_info) {
        this.opera_info = opera_info;
    }

    public String getLatest() {
        return latest;
    }

    public void setLatest(String latest) {
        this.latest = latest;
    }
}
