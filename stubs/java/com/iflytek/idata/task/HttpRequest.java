/* Stand-in for com.iflytek.idata.task.HttpRequest of iFlytek's iData collector (not served, not in the tree). */
package com.iflytek.idata.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP exchange, run on the calling thread by start: request type 0 is a GET with the params
 * as query, 1 a POST of the params (or of the body, if given). A 2xx answer's body goes to
 * onResult, anything else to onError.
 */
class HttpRequest {

    interface Listener {
        void onResult(HttpRequest request, byte[] response);

        void onError(Exception exception);
    }

    private int mTimeout = 20000;
    private int mRequestType;
    private String mUrl;
    private String mParams;
    private byte[] mBody;

    void setTimeout(int timeoutMs) {
        mTimeout = timeoutMs;
    }

    void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    void open(String url, String params, byte[] body) {
        mUrl = url;
        mParams = params;
        mBody = body;
    }

    void start(Listener listener) {
        try {
            listener.onResult(this, exchange());
        } catch (IOException | RuntimeException e) {
            listener.onError(e);
        }
    }

    private byte[] exchange() throws IOException {
        boolean get = mRequestType == 0;
        String url = get && mParams != null && !mParams.isEmpty() ? mUrl + (mUrl.contains("?") ? "&" : "?") + mParams : mUrl;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(mTimeout);
        connection.setReadTimeout(mTimeout);
        try {
            if (!get) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(mBody != null ? mBody : (mParams == null ? "" : mParams).getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + mUrl);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, n);
                }
                return data.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
