package com.iflytek.medicalassistant.stubserver;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP answer. ok/fail build the envelope the app's HttpResult (Retrofit) and ResponseData
 * (VolleyTool) read: s state ("1" success), m the request's method code, r the result as JSON text,
 * ec/em error code and message.
 */
public final class Reply {
    static final Gson GSON = new Gson();

    final int status;
    final String body;
    final String contentType;
    final byte[] data;

    private Reply(int status, String body, String contentType) {
        this(status, body, contentType, null);
    }

    private Reply(int status, String body, String contentType, byte[] data) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
        this.data = data;
    }

    /** Success; data is sent as JSON text in r (a String is sent as it is). */
    public static Reply ok(Call call, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("s", "1");
        envelope.put("m", call.requestMethod());
        envelope.put("r", data instanceof String ? data : GSON.toJson(data));
        return json(envelope);
    }

    /** Refusal with the server's error code and message. */
    public static Reply fail(Call call, String code, String message) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("s", "0");
        envelope.put("m", call.requestMethod());
        envelope.put("ec", code);
        envelope.put("em", message);
        return json(envelope);
    }

    /** The token is unknown or logged out: the app asks the user to log in again. */
    public static Reply tokenInvalid(Call call) {
        return fail(call, "00068", "登录信息已失效，请重新登录");
    }

    /** Any other JSON body (raw-string services, CA replies). */
    public static Reply json(Object body) {
        return new Reply(200, body instanceof String ? (String) body : GSON.toJson(body), "application/json; charset=UTF-8");
    }

    /** A web page. */
    public static Reply html(String page) {
        return new Reply(200, page, "text/html; charset=UTF-8");
    }

    /** A file (image, package) as it is. */
    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, null, contentType, data);
    }

    public static Reply status(int status, String text) {
        return new Reply(status, text, "text/plain; charset=UTF-8");
    }
}
