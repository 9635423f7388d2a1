/*
 * Turns HttpResult responses from an RxJava stream into subclass callbacks. A state of "1" goes to
 * onSuccess. Error codes 00067 and 00068 show a dialog that leads back to password login, and
 * 00100 starts the forced update. Any other code goes to onCodeError, and 00106 is also shown as a
 * toast first. Transport exceptions become a user message that is passed to onNetError and shown
 * as a toast. With progress enabled, a loading dialog opens in onSubscribe and closes at the start
 * of onNext or onError.
 */
package com.iflytek.medicalassistant.net.base;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.util.ForceUpdateDialog;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseRetrofitObserver<T> implements Observer<HttpResult> {
    /**
     * Used for dialogs, toasts and starting the login screen; when progress is shown it must be an
     * Activity, because showProgressDialog casts it.
     */
    protected Context mContext;

    /**
     * Stays false with the one-argument constructor, so that constructor never shows a loading
     * dialog.
     */
    private boolean mIsProgressShow;
    private LoadingDialog mLoadingDialog;
    /**
     * Passed to ForceUpdateDialog on code 00100; it is null unless the three-argument constructor
     * was used.
     */
    private String mHosCode;
    /**
     * Kept so that pressing back in the loading dialog can cancel the running request.
     */
    private Disposable disposable;


    public BaseRetrofitObserver(Context context, boolean isProgressShow) {
        this.mContext = context;
        this.mIsProgressShow = isProgressShow;
    }

    public BaseRetrofitObserver(Context context, boolean isProgressShow, String hosCode) {
        this.mContext = context;
        this.mIsProgressShow = isProgressShow;
        this.mHosCode = hosCode;
    }


    public BaseRetrofitObserver(Context context) {
        this.mContext = context;
    }

    /**
     * 订阅开始时调用的方法
     */
    @Override
    public void onSubscribe(Disposable disposable) {
        // Stored before onRequestStart so the dialog's back handler already has something to
        // dispose.
        this.disposable=disposable;
        onRequestStart();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(HttpResult response) {
        // The dialog closes before any branch runs, so subclass callbacks and error dialogs never
        // appear under it.
        onRequestEnd();
        // Comparing from the literal side means a null state takes the error path instead of
        // throwing.
        if ("1".equals(response.getState())) {
            //请求成功
            try {
                onSuccess(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String code = response.getErrorCode();
            // Both special codes also need a non-null context; with mContext null they fall
            // through to onCodeError like any other code.
            if (StringUtils.isNotBlank(code) && ("00068".equals(code) || "00067".equals(code)) && mContext != null) {
                tokenError(response);
                return;
            }
            if (StringUtils.isNotBlank(code) && "00100".equals(code) && mContext != null) {
                //系统强制升级
                ForceUpdateDialog.getInstance().initUpdate(mContext, mHosCode);
                return;
            }
            // Code 00106 shows the server's message as a toast, and onCodeError still runs after
            // it.
            if (StringUtils.isEquals(response.getErrorCode(), "00106")) {
                BaseToast.showToastNotRepeat(mContext, response.getErrorMessage(), 2000);
            }
            try {
                onCodeError(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The fingerprint-login flag is cleared as soon as the dialog is shown, not when the user taps
     * it.
     */
    private void tokenError(HttpResult response) {
        new CustomDialog(mContext, response.getErrorMessage(), "确定") {
            @Override
            public void onSingleClick() {
                // All tracked activities are finished first; the login screen is then opened by
                // class name with IS_TOKEN_INVALID set to true.
                ActivityTack.getInstance().finishAllActivity();
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
                intent.putExtra("IS_TOKEN_INVALID",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dismiss();
                mContext.startActivity(intent);
            }

            @Override
            public void onDoubleLeftClick() {

            }

            @Override
            public void onDoubleRightClick() {

            }
        }.show();
        UserCacheInfoManager.getInstance().setIsFingerPrintLogin(false);
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed on failure as well, so it never stays open after the stream ends
        // with an error.
        onRequestEnd();
        try {
            onFailure(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 请求失败
     *
     * @throws Exception
     */
    protected void onFailure(Throwable e) throws Exception {
        // The exception types are checked in this order, and any other type gets the generic
        // message. onNetError runs before the toast, so if it throws, onError catches the
        // exception and no toast is shown.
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
     * 请求成功
     *
     * @param response
     * @throws Exception
     */
    protected abstract void onSuccess(HttpResult<T> response) throws Exception;


    /**
     * 返回数据状态失败
     *
     * @throws Exception
     */
    protected abstract void onCodeError(HttpResult<T> response) throws Exception;

    /**
     * 网络异常
     *
     * @throws Exception
     */
    protected abstract void onNetError(String info) throws Exception;


    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        if (mLoadingDialog == null) {
            // The dialog is created once per observer and reused on later calls.
            mLoadingDialog = new LoadingDialog(mContext, "努力加载中...", 30 * 1000) {
                @Override
                public void onBackPressed() {
                    if (disposable!=null){
                        // Back press cancels the subscription, after which neither onNext nor
                        // onError arrives for this request.
                        disposable.dispose();
                    }
                }
            };
        }
        // The show is skipped while the Activity is finishing, so no dialog is attached to a
        // closing window.
        if (!((Activity) mContext).isFinishing()) {
            mLoadingDialog.show();
        }
    }


    /**
     * 隐藏进度框
     */
    public void dismissProgressDialog() {
        // The visibility check makes this a no-op when the dialog was never created or is already
        // closed.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }
}
