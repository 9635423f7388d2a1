package com.iflytek.medicalassistant.net.base;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the business servers, in the same short keys as ResponseData: s state ("1" is success),
 * m method, r result (JSON text), ec error code, em error message. T names what the result text
 * holds; the result stays text.
 */
public class HttpResult<T> {
    @SerializedName("s")
    private String state;
    @SerializedName("m")
    private String method;
    @SerializedName("r")
    private String data;
    @SerializedName("ec")
    private String errorCode;
    @SerializedName("em")
    private String errorMessage;

    public String getState() {
        return state;
    }

    public String getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
