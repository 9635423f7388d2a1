/* Stand-in for com.iflytek.collector.common.upload.UploadRequest of iFlytek's collector library (not served, not in the tree). */
package com.iflytek.collector.common.upload;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One upload, run on the calling thread by execute: a POST of the packet to url?urlParams, tried
 * again up to the retry count on failure. A 2xx answer's body goes to onResponse; when every try
 * fails, onComplete gets the last exception. The server answers JSON: {"ret":0,"rsp":{...}}; an
 * answer without ret 0 is an error response.
 */
public class UploadRequest {

    public interface UploadCallback {
        void onComplete(Exception ex);

        void onResponse(UploadRequest request, byte[] data);
    }

    private int mTimeout = 20000;
    private int mRetryCount;
    private String mUrl;
    private byte[] mData;
    private UploadCallback mCallback;

    public static boolean isErrorResponse(JSONObject response) {
        return response.optInt("ret", -1) != 0;
    }

    public void setTimeout(int timeoutMs) {
        mTimeout = timeoutMs;
    }

    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    public void setData(String url, String urlParams, byte[] data) {
        mUrl = urlParams == null || urlParams.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + urlParams;
        mData = data;
    }

    public void setCallback(UploadCallback callback) {
        mCallback = callback;
    }

    public void execute() {
        Exception last = null;
        for (int attempt = 0; attempt <= mRetryCount; attempt++) {
            try {
                byte[] answer = post();
                mCallback.onResponse(this, answer);
                return;
            } catch (IOException | RuntimeException e) {
                last = e;
            }
        }
        mCallback.onComplete(last);
    }

    private byte[] post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        connection.setConnectTimeout(mTimeout);
        connection.setReadTimeout(mTimeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(mData);
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + mUrl);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
                return answer.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
