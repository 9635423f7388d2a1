/*
 * Process-wide holder of one request queue, created lazily on first request and built on the
 * application context so no activity is retained. The first getRequestQueue call decides whether
 * the queue is built with a timeout, and later calls of either overload return that same queue.
 * quitRequest cancels a caller's requests by tag.
 */
package com.iflytek.android.framework.base;

import android.content.Context;
import android.os.Build;

import com.iflytek.android.framework.volley.RequestQueue;
import com.iflytek.android.framework.volley.toolbox.HurlStack;
import com.iflytek.android.framework.volley.toolbox.Volley;

/**
 * 请求队列
 */
public class SingleRequestQueen {

    private static SingleRequestQueen sInstance;
    private RequestQueue mRequestQueue;
    private Context mContext;

    private SingleRequestQueen(Context context) {
        mContext = context;
    }

    public static SingleRequestQueen getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new SingleRequestQueen(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * 初始化可超时的请求
     * @param timeOut 超时时间
     * @return 请求队列
     */
    public RequestQueue getRequestQueue(int timeOut) {

        if (mRequestQueue == null) {

            mRequestQueue = Volley.newRequestQueue(mContext, new HurlStack(), true, timeOut);
        }

        return mRequestQueue;
    }

    /**
     * 初始化普通请求
     * @return 请求队列
     */
    public RequestQueue getRequestQueue() {

        if (mRequestQueue == null) {

            mRequestQueue = Volley.newRequestQueue(mContext, new HurlStack(), false, 0);
        }

        return mRequestQueue;
    }

    /**
     * 结束请求
     * @param context 需要结束请求的对象
     */
    public void quitRequest(Context context){

        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(context.getClass().getSimpleName());

            // Below KitKat the queue is also stopped and dropped, so the next getRequestQueue call
            // builds a fresh one, possibly with different timeout settings.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                mRequestQueue.stop();
                mRequestQueue = null;
            }
        }
    }
}
