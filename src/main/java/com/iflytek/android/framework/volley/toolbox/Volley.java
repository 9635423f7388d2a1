package com.iflytek.android.framework.volley.toolbox;

import android.content.Context;

import com.iflytek.android.framework.volley.RequestQueue;

/**
 * 创建请求队列
 */
public class Volley {

    /**
     * A started queue sending through the stack. With timeOut set, connecting may take at most
     * timeOutMs; else each request's own timeout applies to connecting as well.
     */
    public static RequestQueue newRequestQueue(Context context, HurlStack stack, boolean timeOut, int timeOutMs) {
        RequestQueue queue = new RequestQueue(stack, timeOut ? timeOutMs : 0);
        queue.start();
        return queue;
    }
}
