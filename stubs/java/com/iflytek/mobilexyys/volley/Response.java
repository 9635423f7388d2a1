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
