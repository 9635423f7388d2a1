package com.iflytek.android.framework.volley;

/**
 * 请求失败：子类说明失败的种类
 */
public class VolleyError extends Exception {

    /** The server's answer when there was one, else null. */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
