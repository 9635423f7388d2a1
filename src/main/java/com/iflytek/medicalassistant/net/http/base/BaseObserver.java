/*
 * Turns an RxJava stream of wrapped HTTP results into callbacks for subclasses. Subscribing fires
 * the start hook, and each result or error fires the end hook first. A result with state "1" has
 * its data text parsed into the subclass's type argument and goes to onSuccees. Any other state
 * goes to onCodeError, and errors are split into network and other failures. Exceptions thrown by
 * these callbacks are printed and swallowed.
 */
package com.iflytek.medicalassistant.net.http.base;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<HttpResult<T>> {
    protected Context mContext;

    public BaseObserver(Context cxt) {
        mContext = cxt;
    }

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(HttpResult<T> result) {
        onRequestEnd();
        if ("1".equals(result.getState())) {
            // The payload arrives as text and becomes T only here, so an anonymous
            // BaseObserver<List<SystemInfo>> gets it parsed as a List<SystemInfo>.
            result.setData(new Gson().<T>fromJson(result.getDataText(), resolveDataType()));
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
            // Only these four exception types count as network errors; any other throwable reaches
            // onFailure with false.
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
     * Climbs from the runtime class to the one that directly extends BaseObserver and returns that
     * class's first type argument, so deeper subclasses still resolve T. A raw subclass yields
     * Object.class.
     */
    private Type resolveDataType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != BaseObserver.class) {
            c = c.getSuperclass();
        }
        Type s = c.getGenericSuperclass();
        return s instanceof ParameterizedType
                ? ((ParameterizedType) s).getActualTypeArguments()[0] : Object.class;
    }

    /**
     * 发送开始时调用
     */
    protected void onRequestStart() {
    }

    /**
     * 发送终结时调用 包括发送成功或者发送失败
     */
    protected void onRequestEnd() {
    }

    /**
     * 发送失败调用
     *
     * @param e              异常信息
     * @param isNetWorkError 是否属于网络异常
     */
    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    /**
     * 发送成功时的调用
     */
    protected abstract void onSuccees(HttpResult<T> result) throws Exception;

    /**
     * 错误的状态码调用
     */
    protected void onCodeError(HttpResult<T> result) throws Exception {
    }
}
