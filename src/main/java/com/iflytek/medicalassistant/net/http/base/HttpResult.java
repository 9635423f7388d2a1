package com.iflytek.medicalassistant.net.http.base;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope with a typed payload: the result arrives as JSON text (r) and BaseObserver parses
 * it into data once the state (s) is "1".
 */
public class HttpResult<T> {
    @SerializedName("s")
    private String state;
    @SerializedName("r")
    private String dataText;
    private transient T data;

    public String getState() {
        return state;
    }

    public String getDataText() {
        return dataText;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
