package com.iflytek.android.framework.volley;

import java.util.Map;

/**
 * 服务器应答：状态码、内容与响应头
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    /** One value per header name (the first when the server sent several). */
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
