/*
 * Follows the same result flow as the plain base observer, except that the start and end hooks
 * show and hide one loading dialog. The data text is not parsed, so callbacks get the result as
 * received. The stream's Disposable is kept so that a back press on the dialog cancels the
 * subscription. State "1" goes to onSuccees and any other state to onCodeError, which subclasses
 * must implement here.
 */
package com.iflytek.medicalassistant.net.http.base;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseProgressObserver<T> implements Observer<HttpResult<T>> {

    protected Context mContext;

    private LoadingDialog mLoadingDialog;

    /**
     * Set in onSubscribe and read only by the dialog's back handler, which does nothing while it
     * is still null.
     */
    private Disposable disposable;

    public BaseProgressObserver(Context cxt) {
        mContext = cxt;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        onRequestStart();
    }

    @Override
    public void onNext(HttpResult<T> result) {
        onRequestEnd();
        if ("1".equals(result.getState())) {
            try {
                onSuccees(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                onCodeError(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        onRequestEnd();
        try {
            // Network errors are classified exactly as in the plain base observer.
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 发送开始时调用
     */
    protected void onRequestStart() {
        showProgressDialog();
    }

    /**
     * 发送终结时调用 包括发送成功或者发送失败
     */
    protected void onRequestEnd() {
        dismissProgressDialog();
    }


    /**
     * 发送失败时的调用
     */
    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
    }

    /**
     * 发送成功时的调用
     */
    protected abstract void onSuccees(HttpResult<T> result) throws Exception;

    /**
     * 错误的状态码调用
     */
    protected abstract void onCodeError(HttpResult<T> result) throws Exception;

    /**
     * 显示加载进度条
     */
    protected void showProgressDialog() {
        // The dialog is created on first use with the stored context and reused for later
        // requests. Its back-press override disposes the subscription without calling the dialog's
        // own handler.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext, "加载中...", 30000) {
                @Override
                public void onBackPressed() {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }
            };
        }
        mLoadingDialog.show();
    }

    /**
     * 取消加载进度条
     */
    protected void dismissProgressDialog() {
        // Skips the close when no dialog was ever created or it is not showing, so an end without
        // a start does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }
}
