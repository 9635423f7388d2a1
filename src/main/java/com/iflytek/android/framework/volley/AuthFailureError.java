package com.iflytek.android.framework.volley;

/**
 * 认证失败：服务器应答401或403
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
