/*
 * Process-wide singleton that starts each request on a new thread and shows one shared spinner
 * dialog while it runs. Results come back through its Handler as SuccessTask or FailureTask, each
 * of which dismisses the dialog before calling the callback.
 */
package com.ixnetia.sts.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsLogUtil;

import java.util.Map;

class RequestManager {
    /**
     * Created eagerly when the class loads, which also creates the Handler below.
     */
    private static RequestManager instance = new RequestManager();

    private RequestManager() {
    }

    static RequestManager getInstance() {
        return instance;
    }

    private ProgressDialog progressDialog;
    /**
     * new Handler() binds to the Looper of the thread that constructs the singleton, so posted
     * tasks run on that thread.
     */
    private Handler handler = new Handler();

    private void createProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("请求服务中···");
            progressDialog.show();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void sendRequest(final Context context, final Map<String, String> params, final String url, final RequestCallback callback) {
        // With no network, the callback fails at once on the caller's thread, and no dialog or
        // thread is created.
        if (!StsBaseUtil.isNetworkConnected(context)) {
            logError(context, "网络连接异常");
            callback.onFailure("网络连接异常");
            return;
        }
        // Only one dialog is tracked. A dialog still showing from an earlier request is dismissed
        // and replaced, so the first reply to arrive hides the spinner even while other requests
        // run.
        dismissProgress();
        createProgressDialog(context);
        showProgress();

        // Each request gets its own unpooled thread running PostTask.
        new Thread(new PostTask(this, params, url, callback, context)).start();
    }

    final void postSuccess(final RequestCallback callback, final String message) {
        handler.post(new SuccessTask(this, callback, message));
    }

    final void postFailure(final RequestCallback callback, final String message) {
        handler.post(new FailureTask(this, callback, message));
    }

    static void logInfo(String msg) {
        StsLogUtil.logI(msg);
    }

    static void logError(Context context, String msg) {
        StsLogUtil.logE(context, msg);
    }
}
