package com.iflytek.android.framework.volley;

/**
 * 请求结果：解析出的结果或错误
 */
public class Response<T> {

    /** 成功回调，在主线程 */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** 失败回调，在主线程 */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
