/* Stand-in for com.iflytek.mobilexyys.volley.Response of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.volley;

/**
 * Callbacks of a request: its parsed answer or its error.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
