package com.iflytek.medicalassistant.net.base;

/**
 * Reply of the CA server: code ("200" is success), msg, and data as JSON text.
 */
public class CaResult {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
