package com.iflytek.android.framework.volley;

/**
 * 网络错误：未能连上服务器或连接中断
 */
public class NetworkError extends VolleyError {

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
