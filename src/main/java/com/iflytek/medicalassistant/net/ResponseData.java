/*
 * Gson model of the JSON envelope the server returns per request, with short keys s, m, r, ec and
 * em for status, method, result, error code and error message.
 */
package com.iflytek.medicalassistant.net;

import com.google.gson.annotations.SerializedName;

/**
 * 每个请求中服务器返回的Json数据格式
 */
public class ResponseData {
    @SerializedName("s")
    private String status;
    @SerializedName("m")
    private String method;
    @SerializedName("r")
    private String result;

    @SerializedName("ec")
    private String errCode;
    @SerializedName("em")
    private String errMsg;

    public ResponseData() {
    }
    
    /**
     * Leaves result and both error fields null.
     */
    public ResponseData(String status, String method) {
        this.status = status;
        this.method = method;
    }

    public String getStatus() {
        return status;
    }

    public String getMethod() {
        return method;
    }

    public String getResult() {
        return result;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
