/*
 * Gson fills longX and shortX from the JSON keys long and short through @SerializedName, because
 * both words are Java keywords and cannot name fields; each list holds OrdersInfo entries.
 */
package com.iflytek.medicalassistant.p_summary.bean;

import com.google.gson.annotations.SerializedName;
import com.iflytek.medicalassistant.domain.OrdersInfo;

import java.util.List;

public class SummaryOderInfo {

    @SerializedName("long")
    private List<OrdersInfo> longX;
    @SerializedName("short")
    private List<OrdersInfo> shortX;

    public List<OrdersInfo> getLongX() {
        return longX;
    }

    public void setLongX(List<OrdersInfo> longX) {
        this.longX = longX;
    }

    public List<OrdersInfo> getShortX() {
        return shortX;
    }

    public void setShortX(List<OrdersInfo> shortX) {
        this.shortX = shortX;
    }
}
