package com.iflytek.medicalassistant.net;

/**
 * Result of one VolleyTool request as handed to getRequest or onErrorRequest: the flag tells
 * success, data holds the reply text, and method the relative url that answered.
 */
public class SoapResult {
    private boolean flag;
    private String data;
    private String errorCode;
    private String errorName;
    private String method;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
