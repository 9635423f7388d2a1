package com.iflytek.android.framework.volley.toolbox;

import com.iflytek.android.framework.volley.NetworkResponse;
import com.iflytek.android.framework.volley.Request;
import com.iflytek.android.framework.volley.Response;

import java.nio.charset.Charset;

/**
 * 以字符串返回应答内容的请求
 */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, charset(response)));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    /** The charset the Content-Type names; UTF-8 when it names none. */
    static Charset charset(NetworkResponse response) {
        String contentType = null;
        for (String name : response.headers.keySet()) {
            if ("Content-Type".equalsIgnoreCase(name)) {
                contentType = response.headers.get(name);
            }
        }
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && "charset".equalsIgnoreCase(pair[0])) {
                    return Charset.forName(pair[1].trim());
                }
            }
        }
        return Charset.forName("UTF-8");
    }
}
