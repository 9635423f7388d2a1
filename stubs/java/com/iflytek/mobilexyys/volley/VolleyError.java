/* Stand-in for com.iflytek.mobilexyys.volley.VolleyError of iFlytek's mobilexyys gateway library (not served, not in the tree). */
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
