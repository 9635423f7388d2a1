package com.iflytek.android.framework.volley.toolbox;

import com.iflytek.android.framework.volley.NetworkResponse;
import com.iflytek.android.framework.volley.Request;
import com.iflytek.android.framework.volley.Response;
import com.iflytek.android.framework.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 发送JSON文本、以JSONObject返回应答的请求
 */
public class JsonObjectRequest extends Request<JSONObject> {

    private final String mRequestBody;
    private final Response.Listener<JSONObject> mListener;

    public JsonObjectRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mRequestBody = requestBody;
        mListener = listener;
    }

    public JsonObjectRequest(int method, String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        this(method, url, null, listener, errorListener);
    }

    /** GET of the url. */
    public JsonObjectRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return mRequestBody == null ? null : mRequestBody.getBytes(Charset.forName("UTF-8"));
    }

    /** An answer that is no JSON object is an error. */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new JSONObject(new String(response.data, StringRequest.charset(response))));
        } catch (JSONException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
