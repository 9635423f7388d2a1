package com.iflytek.android.framework.volley.toolbox;

import com.iflytek.android.framework.volley.AuthFailureError;
import com.iflytek.android.framework.volley.NetworkResponse;
import com.iflytek.android.framework.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于HttpURLConnection的HTTP请求
 */
public class HurlStack {

    /**
     * Sends the request and reads the whole answer, whatever its status.
     *
     * @param connectTimeoutMs time allowed to connect; 0: the request's timeout
     */
    public NetworkResponse performRequest(Request<?> request, int connectTimeoutMs) throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            int timeoutMs = request.getRetryPolicy().getCurrentTimeout();
            connection.setConnectTimeout(connectTimeoutMs > 0 ? connectTimeoutMs : timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            boolean hasContentType = false;
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
                hasContentType |= "Content-Type".equalsIgnoreCase(header.getKey());
            }
            byte[] body = request.getBody();
            connection.setRequestMethod(methodName(request.getMethod(), body));
            if (body != null && request.getMethod() != Request.Method.GET) {
                if (!hasContentType) {
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                }
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status == -1) {
                throw new IOException("no valid HTTP answer from " + request.getUrl());
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(status, readAll(in), headers);
        } finally {
            connection.disconnect();
        }
    }

    private static String methodName(int method, byte[] body) {
        switch (method) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                return body == null ? "GET" : "POST";
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
