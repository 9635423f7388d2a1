package com.iflytek.mobilexyys.volley;

/**
 * A failed request; networkResponse is the server's answer when there was one.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response) {
        super(response == null ? null : "HTTP " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
