/*
 * Abstract activity that creates a VolleyTool after MyBaseActivity's setup and routes its three
 * callbacks (result, no network and request error) to abstract handlers that each subclass
 * implements. volleyTool is set only once super.onCreate has returned in the subclass.
 */
package com.iflytek.medicalassistant.ui.base;

import android.os.Bundle;

import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;

/**
 * 释放出来网络请求工具类供网络请求使用
 */
public abstract class MyBaseNetworkActivity extends MyBaseActivity {

    protected VolleyTool volleyTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVolley();
    }

    /**
     * 初始化VolleyHttpTool
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int taskcode, SoapResult result) {
                // Passes the caller's task code through unchanged so the subclass can tell which
                // request finished.
                MyBaseNetworkActivity.this.handlerResult(taskcode, result);
            }

            @Override
            public void onNetUnConnected() {
                MyBaseNetworkActivity.this.handlerNoNetwork();
            }

            @Override
            public void onErrorRequest(SoapResult result) {
                MyBaseNetworkActivity.this.handlerErrorRequest(result);
            }
        };
    }

    /**
     * 处理请求结果
     *
     * @param taskcode 请求任务码
     * @param result   请求结果
     */
    protected abstract void handlerResult(int taskcode, SoapResult result);

    /**
     * 处理网络断开链接
     */
    protected abstract void handlerNoNetwork();

    /**
     * 处理请求错误
     *
     * @param result 请求结果
     */
    protected abstract void handlerErrorRequest(SoapResult result);
}
