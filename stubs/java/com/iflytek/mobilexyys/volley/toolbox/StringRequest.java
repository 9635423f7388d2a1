/* Stand-in for com.iflytek.mobilexyys.volley.toolbox.StringRequest of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.volley.toolbox;

import com.iflytek.mobilexyys.volley.NetworkResponse;
import com.iflytek.mobilexyys.volley.Request;
import com.iflytek.mobilexyys.volley.Response;

import java.nio.charset.StandardCharsets;

/**
 * A request whose answer is the body as UTF-8 text.
 */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected String parseNetworkResponse(NetworkResponse response) {
        return new String(response.data, StandardCharsets.UTF_8);
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
