/*
 * Handles plain String responses from an RxJava stream. Every onNext goes straight to onSuccess
 * with no status or error-code check; only transport failures take another path. These are mapped
 * to a user message for onNetError and a toast. With progress enabled, a loading dialog shows in
 * onSubscribe and closes before onSuccess or onFailure runs, and pressing back in it disposes the
 * saved subscription.
 */
package com.iflytek.medicalassistant.net.base;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class GuideRetrofitObserver implements Observer<String> {
    /**
     * Used for toasts and the loading dialog; it is cast to Activity when progress is shown.
     */
    protected Context mContext;

    /**
     * Set in onSubscribe and read only by the loading dialog's back handler.
     */
    private Disposable disposable;
    /**
     * False with the one-argument constructor, which therefore never shows a dialog.
     */
    private boolean mIsProgressShow;
    private LoadingDialog mLoadingDialog;


    public GuideRetrofitObserver(Context context, boolean isProgressShow) {
        this.mContext = context;
        this.mIsProgressShow = isProgressShow;
    }


    public GuideRetrofitObserver(Context context) {
        this.mContext = context;
    }


    /**
     * 请求失败
     *
     * @throws Exception
     */
    protected void onFailure(Throwable e) throws Exception {
        // The exception types are tested in this order, and any other type falls to the generic
        // text. The toast comes after onNetError, so an exception from onNetError skips it.
        String info;
        if (e instanceof TimeoutException) {
            info = "服务器连接超时，请检查网络！";
        } else if (e instanceof ConnectException) {
            info = "服务端连接错误！";
        } else if (e instanceof NetworkErrorException) {
            info = "网络未连接，请先连接网络";
        } else if (e instanceof UnknownHostException) {
            info = "无网络连接！";
        } else {
            info = "未知的错误，请联系管理员！";
        }
        onNetError(info);
        BaseToast.showToastNotRepeat(mContext, info, 2000);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Stored before the dialog opens so a back press can already cancel.
        this.disposable=disposable;
        onRequestStart();
    }


    @Override
    public void onNext(String response) {
        // Any body, even an error payload from the server, reaches onSuccess; exceptions thrown
        // there are only printed.
        onRequestEnd();
        try {
            onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable e) {
        // The dialog is also closed on failure, before the message is built.
        onRequestEnd();
        try {
            onFailure(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求成功
     *
     * @param response
     * @throws Exception
     */
    protected abstract void onSuccess(String response) throws Exception;


    /**
     * 网络异常
     *
     * @throws Exception
     */
    protected abstract void onNetError(String info) throws Exception;

    /**
     * 请求开始时调用的方法
     */
    protected void onRequestStart() {
        if (mIsProgressShow) {
            showProgressDialog();
        }
    }

    /**
     * 请求结束时调用的方法
     */
    protected void onRequestEnd() {
        if (mIsProgressShow) {
            dismissProgressDialog();
        }
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        if (mLoadingDialog == null) {
            // Created once per observer and reused; unlike the other observers, its text is
            // "加载中...".
            mLoadingDialog = new LoadingDialog(mContext, "加载中...", 30 * 1000) {
                @Override
                public void onBackPressed() {
                    if (disposable!=null){
                        disposable.dispose();
                    }
                }
            };
        }
        // mContext must be an Activity here; a finishing one gets no dialog.
        if (!((Activity) mContext).isFinishing()) {
            mLoadingDialog.show();
        }


    }

    /**
     * 隐藏进度框
     */
    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }

}
