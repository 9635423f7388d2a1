package com.iflytek.android.framework.volley;

/**
 * 超时：服务器未在请求的超时时间内应答
 */
public class TimeoutError extends VolleyError {
}
