package com.iflytek.android.framework.volley;

/**
 * 服务器以错误状态码应答
 */
public class ServerError extends VolleyError {

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
