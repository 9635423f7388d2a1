/*
 * Wraps a Volley-style request queue so that screens can send HTTP requests and get the outcome
 * back as a SoapResult on a Handler, without handling threads or error mapping themselves. Each
 * send method checks connectivity, may show a shared LoadingDialog, builds a string or JSON
 * request, and queues it with the calling screen's class name as its tag. The response and error
 * listeners fill a per-request SoapResult and post it in a Message whose what is the caller's
 * request id and whose arg1 records whether a dialog was shown. handleMessage then routes that
 * result to the subclass through getRequest on success or onErrorRequest on failure, and closes
 * the dialog; offline calls go to onNetUnConnected instead and queue nothing.
 */
package com.iflytek.medicalassistant.net;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.AuthFailureError;
import com.iflytek.android.framework.volley.DefaultRetryPolicy;
import com.iflytek.android.framework.volley.NetworkError;
import com.iflytek.android.framework.volley.NetworkResponse;
import com.iflytek.android.framework.volley.Response;
import com.iflytek.android.framework.volley.ServerError;
import com.iflytek.android.framework.volley.TimeoutError;
import com.iflytek.android.framework.volley.VolleyError;
import com.iflytek.android.framework.volley.toolbox.JsonObjectRequest;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ForceUpdateUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the three callbacks; this class is the Handler.Callback for its own handler,
 * so every queued result ends up in handleMessage below.
 */
public abstract class VolleyTool implements Handler.Callback {

    /**
     * Used for connectivity checks, toasts, dialogs and the request tag, and as the context passed
     * to quitRequest when the loading dialog is backed out of.
     */
    private Context mContext;

    private Application application;
    private LoadingDialog mLoadingDialog;
    /**
     * Built in the constructor with this object as callback; all response and error listeners post
     * their results through it.
     */
    private Handler handler;
    /**
     * Holds the last Message built by any listener; each listener overwrites it just before
     * sending, so it is never read afterwards.
     */
    private Message msg;
    /**
     * Replaced by the SoapResult of each message handled; the empty instance from the constructor
     * is only a starting value.
     */
    private SoapResult soapResult;
    /**
     * Copy of the handled message's arg1: 1 when the request showed the loading dialog, 0
     * otherwise.
     */
    private int isShowDialog;

    public VolleyTool(Context mContext) {
        super();
        this.mContext = mContext;
        application = (Application) mContext.getApplicationContext();
        // A Handler created without an explicit Looper binds to the Looper of the constructing
        // thread, so the constructor must run on a thread that has one, and handleMessage then
        // runs on that thread.
        handler = new Handler(this);
        soapResult = new SoapResult();
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.soapResult = (SoapResult) msg.obj;
        this.isShowDialog = msg.arg1;
        // The flag starts true in every send method and is set false only by a listener on a
        // failure path.
        if (soapResult.isFlag()) {
            // 请求成功
            try {
                // Exceptions from the subclass are printed and swallowed, so the dialog below is
                // still closed even if getRequest throws.
                getRequest(msg.what, soapResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success the dialog is closed only when the request itself showed it (arg1 1), so
            // a dialog opened through showProgressDialog stays up after a request sent without
            // one.
            if (isShowDialog == 1) {
                // 取消网络对话框
                dismiss();
            }
        } else {
            // 请求失败
            if ("00000".equals(soapResult.getErrorCode())) {
                // For error code 00000 the server's own message is replaced by a fixed text and
                // shown as a toast before onErrorRequest sees the result.
                soapResult.setErrorName("系统异常，请联系管理员！");
                BaseToast.showToastNotRepeat(mContext, "系统异常，请联系管理员！", 2000);
            }
            try {
                onErrorRequest(soapResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure the dialog is closed whatever arg1 was; dismiss does nothing when no
            // dialog is showing.
            dismiss();
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Receives the request id and a SoapResult whose flag is true; for sendRequest and
     * sendJsonRequest its data is the non-blank result field of the response, for the other
     * senders the whole response JSON text.
     */
    public abstract void getRequest(int MsgWhat, SoapResult soap) throws JSONException, Exception;

    /**
     * Receives a SoapResult whose flag is false, with the error code and name set by a listener or
     * by handleMessage.
     */
    public abstract void onErrorRequest(SoapResult soap) throws Exception;

    /**
     * Called synchronously from a send method when there is no network; nothing is queued and no
     * message is posted in that case.
     */
    public abstract void onNetUnConnected();

    /**
     * 添加到请求队列 string方式
     *
     * @param MsgWhat              请求标示
     * @param isShowNetWaitDialog  是否显示网络loading
     * @param data                 传给服务器的数据 map
     * @param method               请求方式 get 或者 post
     * @param url                  请求地址,动态传递，非固定
     */
    public void sendRequest(final int MsgWhat, final boolean isShowNetWaitDialog, final Map<String, String> data,
                            final int method, final String url) {

        // Created per call and captured by both listeners, so concurrent requests never share a
        // result object.
        final SoapResult soap = new SoapResult();
        soap.setFlag(true);
        CommUtil commUtil = new CommUtil();
        // The check comes before the dialog is shown, so an offline call neither opens the dialog
        // nor leaves it open; this is the only sender that also shows a toast when offline.
        if (!commUtil.isNetworkConnected(mContext)) {
            BaseToast.showToastNotRepeat(mContext, "请先连接网络", 2000);
            onNetUnConnected();
            return;
        }
        // The dialog is created once and reused by every later call on this instance, so its
        // back-press behaviour and constructor values come from whichever method created it first.
        if (isShowNetWaitDialog) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mContext, "加载中...", 30000) {
                    @Override
                    public void onBackPressed() {
                        // Backing out of the dialog passes mContext to quitRequest, the same
                        // context whose class name tags the requests queued here.
                        SingleRequestQueen.getInstance(VolleyTool.this.mContext).quitRequest(VolleyTool.this.mContext);
                    }
                };
            }
            mLoadingDialog.show();
        }

        //获取域名地址
        String webServer = IPConfigManager.getInstance().getWebServer();
        // The relative url is joined to the configured web server with a slash, so server S and
        // url a/b give S/a/b.
        String methodUrl = webServer + "/" + url;
        StringRequest request = new StringRequest(method, methodUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("VolleyRequest", response);
                try {
                    // The body is parsed into ResponseData; invalid JSON throws and an empty body
                    // yields null from Gson, so either case ends in the catch below with code
                    // 100001.
                    ResponseData res = new Gson().fromJson(response, ResponseData.class);
                    String status = res.getStatus();

                    // Only status "1" can succeed; any other status copies the server's errCode
                    // and errMsg into the result.
                    if ("1".equals(status)) {
                        String flag = "";
                        String errorMsg = "";
                        String data = "";
                        // With status 1 a blank result is still a failure, e.g. status 1 with
                        // result "" gives flag false, error code "false" and name 暂无数据.
                        if (StringUtils.isNotBlank(res.getResult())) {
                            data = res.getResult();
                            flag = "true";
                        } else {
                            flag = "false";
                            errorMsg = "暂无数据";
                        }
                        if ("true".equals(flag)) {
                            // 成功返回
                            soap.setData(data);
                            soap.setMethod(url);
                        } else {
                            // 返回失败
                            soap.setFlag(false);
                            // The string "false" is stored as the error code here, so
                            // onErrorRequest can tell an empty result from server codes.
                            soap.setErrorCode(flag);
                            soap.setErrorName(errorMsg);
                            soap.setMethod(url);
                        }
                    } else {
                        // Unlike the success branch, method is not set here, so it keeps the null
                        // or empty value SoapResult starts with.
                        soap.setFlag(false);
                        soap.setErrorCode(res.getErrCode());
                        soap.setErrorName(res.getErrMsg());
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the response becomes code 100001, the
                    // same code used for a ServerError.
                    soap.setFlag(false);
                    soap.setErrorCode("100001");
                    soap.setErrorName("服务端连接错误！");
                }
                // Message.obtain reuses pooled messages; the message is filled completely before
                // sending because the pool may hand back a previously used one.
                msg = Message.obtain();
                msg.what = MsgWhat;
                msg.obj = soap;
                // arg1 carries the dialog choice into handleMessage, which reads it back as
                // isShowDialog to decide whether to close the dialog on success.
                if (isShowNetWaitDialog) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                LogUtil.e("ERROR", error.getMessage() + error.getStackTrace());
                // Error types map to fixed codes: NetworkError 100002, TimeoutError 100003,
                // ServerError 100001, and any other error type 100000.
                if (error instanceof NetworkError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100002");
                    soap.setErrorName("无网络连接！");
                } else if (error instanceof TimeoutError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100003");
                    soap.setErrorName("服务器连接超时，请检查网络！");
                } else if (error instanceof ServerError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100001");
                    soap.setErrorName("服务端连接错误！");
                } else {
                    soap.setFlag(false);
                    soap.setErrorCode("100000");
                    soap.setErrorName("未知的错误，请联系管理员！");
                }
                if (isShowNetWaitDialog) {
                    // The dialog was created or reused earlier in this call whenever
                    // isShowNetWaitDialog is true, so it exists here; onError receives the mapped
                    // error name.
                    mLoadingDialog.onError(soap.getErrorName());
                }
                msg = Message.obtain();
                msg.what = MsgWhat;
                msg.obj = soap;
                if (isShowNetWaitDialog) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                LogUtil.d("VolleyRequest", "request=>" + data);
                return data;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashtable = new HashMap<String, String>();
                hashtable.put("Accept", "application/json");
                hashtable.put("Content-Type", "application/json; charset=UTF-8");
                return hashtable;
            }
        };
        // Thirty-second timeout with zero retries, so a slow server fails once with TimeoutError
        // and the negative backoff multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, -1.0F));
        // 以当前界面类名作为请求tag
        request.setTag(mContext.getClass().getSimpleName());
        // This sender, sendJsonRequest and sendNlpJsonRequest use the no-argument getRequestQueue,
        // while the Integral and WanFang senders use the overload that takes an int.
        SingleRequestQueen.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * 发送请求
     *
     * @param MsgWhat              请求标示
     * @param isShowNetWaitDialog  是否显示网络loading
     * @param data                 传给服务器的json数据
     * @param method               请求方式 get 或者 post
     * @param url                  请求地址,动态传递，非固定
     */
    public void sendJsonRequest(final int MsgWhat, final boolean isShowNetWaitDialog, final String data,
                                final int method, final String url) {
        // Delegates to the six-argument overload with the configured web server, so both overloads
        // share the same status and error-code handling.
        String integralServer = IPConfigManager.getInstance().getWebServer();
        sendJsonRequest(MsgWhat, isShowNetWaitDialog, data, method, url, integralServer);
    }

    /**
     * Sends a JSON body and hands the raw response JSON to getRequest without checking any status
     * field, and stores any Set-Cookie header it receives.
     */
    public void sendJsonRequestToIntegral(final int MsgWhat, final boolean isShowNetWaitDialog, final String data, final int method, final String url,final String server) {
        final SoapResult soap = new SoapResult();
        soap.setFlag(true);
        CommUtil.getInstance();
        // This sender and the ones below call onNetUnConnected without showing a toast, unlike
        // sendRequest.
        if (!CommUtil.isNetworkConnected(mContext)) {
            onNetUnConnected();
            return;
        }
        if (isShowNetWaitDialog) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mContext, "加载中...", 30000) {

                    @Override
                    public void onBackPressed() {
                        SingleRequestQueen.getInstance(VolleyTool.this.mContext).quitRequest(VolleyTool.this.mContext);
                    }
                };
            }
            mLoadingDialog.show();
        }
        // No slash is inserted between server and url here, so server S and url /a give S/a and
        // the caller must supply the separator.
        String methodUrl = server + url;
        LogUtil.d("Integral_Request", "请求地址:" + methodUrl);
        LogUtil.d("Integral_Request", "请求参数:" + data);
        // The data string is passed as the JSON body; the response listener below sees it already
        // parsed as a JSONObject.
        JsonObjectRequest request = new JsonObjectRequest(method, methodUrl, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.d("Integral_Request", "请求结果：" + jsonObject.toString());
                try {
                    String responseString=jsonObject.toString();
                    // Any JSON object counts as success, including one carrying a server-side
                    // error; telling them apart is left to getRequest.
                    soap.setData(responseString);
                } catch (Exception e) {
                    soap.setFlag(false);
                    soap.setErrorCode("100001");
                    soap.setErrorName("服务端连接错误！");
                }
                msg = Message.obtain();
                msg.what = MsgWhat;
                msg.obj = soap;
                if (isShowNetWaitDialog) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (error instanceof NetworkError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100002");
                    soap.setErrorName("无网络连接！");
                } else if (error instanceof TimeoutError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100003");
                    soap.setErrorName("服务器连接超时，请检查网络！");
                } else if (error instanceof ServerError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100001");
                    soap.setErrorName("服务端连接错误！");
                } else {
                    soap.setFlag(false);
                    soap.setErrorCode("100000");
                    soap.setErrorName("未知的错误，请联系管理员！");
                }
                if (isShowNetWaitDialog) {
                    mLoadingDialog.onError(soap.getErrorName());
                }
                msg = Message.obtain();
                msg.what = MsgWhat;
                msg.obj = soap;
                if (isShowNetWaitDialog) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> hashtable = new HashMap<String, String>();
                hashtable.put("Accept", "application/json");
                hashtable.put("Content-Type", "application/json; charset=UTF-8");
                return hashtable;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs before the listener on each successful network response and reads the raw
                // headers, which the parsed JSONObject no longer carries.
                String setCookie = response.headers.get("Set-Cookie");
                LogUtil.d("Wan_Request","parseNetworkResponse: " + (setCookie != null));
                // The stored cookie is overwritten only when the header is present, so the cookie
                // the WanFang request sends next is kept otherwise.
                if (setCookie != null) {
                    CacheUtil.getInstance().setSetCookie(setCookie);
                }
                return super.parseNetworkResponse(response);
            }
        };

        // Twenty-second timeout with zero retries, shorter than the 30 seconds used by
        // sendRequest.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, -1.0F));
        request.setTag(mContext.getClass().getSimpleName());
        // Queued through the int-argument getRequestQueue overload, the same one the WanFang
        // sender uses.
        SingleRequestQueen.getInstance(mContext).getRequestQueue(R.layout.custom_dialog).add(request);
    }

    /**
     * 发送万方请求
     *
     * @param MsgWhat              请求标示
     * @param isShowNetWaitDialog  是否显示网络loading
     * @param method               请求方式 get 或者 post
     * @param url                  请求地址,动态传递，非固定
     * @param server               请求地址
     */
    public void sendJsonRequestToWanFang(final int MsgWhat, final boolean isShowNetWaitDialog,
                                         final int method, final String url, final String server) {
        // Sends a bodyless JSON request to an explicit server with the stored cookie attached, and
        // passes the raw response JSON to getRequest.
        final SoapResult soap = new SoapResult();
        soap.setFlag(true);
        CommUtil.getInstance();
        if (!CommUtil.isNetworkConnected(mContext)) {
            onNetUnConnected();
            return;
        }
        if (isShowNetWaitDialog) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mContext, "加载中...", 30000) {

                    @Override
                    public void onBackPressed() {
                        SingleRequestQueen.getInstance(VolleyTool.this.mContext).quitRequest(VolleyTool.this.mContext);
                    }
                };
            }
            mLoadingDialog.show();
        }
        // The slash is added here, so server S and url a/b give S/a/b, unlike the Integral sender.
        String methodUrl = server + "/" + url;
        LogUtil.d("Wan_Request", "请求地址:" + methodUrl);
        // No request body argument is given, so only the URL and headers carry the request.
        JsonObjectRequest request = new JsonObjectRequest(method, methodUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("Wan_Request1", "请求结果：" + response.toString());
                        try {
                            String responseString=response.toString();
                            // As with the Integral sender, any JSON object becomes success data
                            // with no status check.
                            soap.setData(responseString);
                        } catch (Exception e) {
                            soap.setFlag(false);
                            soap.setErrorCode("100001");
                            soap.setErrorName("服务端连接错误！");
                        }
                        msg = Message.obtain();
                        msg.what = MsgWhat;
                        msg.obj = soap;
                        if (isShowNetWaitDialog) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 0;
                        }
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (error instanceof NetworkError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100002");
                    soap.setErrorName("无网络连接！");
                } else if (error instanceof TimeoutError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100003");
                    soap.setErrorName("服务器连接超时，请检查网络！");
                } else if (error instanceof ServerError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100001");
                    soap.setErrorName("服务端连接错误！");
                } else {
                    soap.setFlag(false);
                    soap.setErrorCode("100000");
                    soap.setErrorName("未知的错误，请联系管理员！");
                }
                if (isShowNetWaitDialog) {
                    mLoadingDialog.onError(soap.getErrorName());
                }
                msg = Message.obtain();
                msg.what = MsgWhat;
                msg.obj = soap;
                if (isShowNetWaitDialog) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> hashtable = new HashMap<String, String>();
                hashtable.put("Accept", "application/json");
                hashtable.put("Content-Type", "application/json; charset=UTF-8");
                // Sends the cookie last saved by either this sender or the Integral sender, so a
                // cookie set by one is used by the next WanFang request.
                String setCookie = CacheUtil.getInstance().getSetCookie();
                hashtable.put("Cookie", setCookie);
                return hashtable;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Saves a new cookie only when one arrives, so the stored value is kept across
                // responses that omit the header.
                String setCookie = response.headers.get("Set-Cookie");
                LogUtil.d("Wan_Request","parseNetworkResponse: " + (setCookie != null));
                if (setCookie != null) {
                    CacheUtil.getInstance().setSetCookie(setCookie);
                }
                return super.parseNetworkResponse(response);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, -1.0F));
        request.setTag(mContext.getClass().getSimpleName());
        SingleRequestQueen.getInstance(mContext).getRequestQueue(R.layout.custom_dialog).add(request);

    }

    /**
     * 发送请求
     *
     * @param MsgWhat              请求标示
     * @param isShowNetWaitDialog  是否显示网络loading
     * @param data                 传给服务器的json数据
     * @param method               请求方式 get 或者 post
     * @param url                  请求地址,动态传递，非固定
     * @param server               请求地址
     */
    public void sendJsonRequest(final int MsgWhat, final boolean isShowNetWaitDialog, final String data,
                                final int method, final String url, final String server) {
        // Main JSON sender: it posts the data string as a JSON body, applies the same status-1
        // rule as sendRequest, and also acts on some server error codes before reporting the
        // failure.
        final SoapResult soap = new SoapResult();
        soap.setFlag(true);
        CommUtil.getInstance();
        if (!CommUtil.isNetworkConnected(mContext)) {
            onNetUnConnected();
            return;
        }
        if (isShowNetWaitDialog) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mContext, "加载中...", 30000) {

                    @Override
                    public void onBackPressed() {
                        SingleRequestQueen.getInstance(VolleyTool.this.mContext).quitRequest(VolleyTool.this.mContext);
                    }
                };
            }
            mLoadingDialog.show();
        }
        String methodUrl = server + "/" + url;
        LogUtil.d("Request", "请求地址:" + methodUrl);
        LogUtil.d("Request", "请求参数:" + data);
        // data is sent as the JSON body; the response arrives as a JSONObject and is turned back
        // into text so Gson can map it to ResponseData.
        JsonObjectRequest request = new JsonObjectRequest(method, methodUrl, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.d("Request", "请求方法：" + url + "\n请求结果：" + jsonObject.toString());
                try {
                    String responseString=jsonObject.toString();
                    // A JSONObject never yields empty text, but a response without a status field
                    // still ends in the else branch because "1".equals(null) is false.
                    ResponseData res = new Gson().fromJson(responseString, ResponseData.class);
                    String status = res.getStatus();
                    if ("1".equals(status)) {
                        String flag = "";
                        String errorMsg = "";
                        // This local shadows the data parameter only inside this block; the
                        // request body was already fixed when the request was built.
                        String data = "";
                        if (StringUtils.isNotBlank(res.getResult())) {
                            data = res.getResult();
                            flag = "true";
                        } else {
                            flag = "false";
                            errorMsg = "暂无数据";
                        }
                        if ("true".equals(flag)) {
                            // 成功返回
                            soap.setData(data);
                            soap.setMethod(url);
                        } else {
                            // 返回失败
                            soap.setFlag(false);
                            soap.setErrorCode(flag);
                            soap.setErrorName(errorMsg);
                            soap.setMethod(url);
                        }
                    } else {
                        // Codes are checked only when non-blank; a blank code skips the special
                        // handling and still becomes a plain failure below.
                        String errCode = res.getErrCode();

                        if (StringUtils.isNotBlank(errCode)) {
                            // Codes 00068 and 00067 show the server's message in a one-button
                            // dialog; the failure result is still posted below, so onErrorRequest
                            // also runs while the dialog is up.
                            if ("00068".equals(errCode) || "00067".equals(errCode)) {
                                if (mContext != null) {
                                    CustomDialog customDialog = new CustomDialog(mContext, res.getErrMsg(), "确定") {
                                        @Override
                                        public void onSingleClick() {
                                            // Clicking the button finishes every tracked activity,
                                            // closes the loading dialog and opens the password
                                            // login screen, found by class name, with
                                            // IS_TOKEN_INVALID true.
                                            ActivityTack.getInstance().finishAllActivity();
                                            Intent intent = new Intent();
                                            intent.setClassName(VolleyTool.this.mContext, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
                                            intent.putExtra("IS_TOKEN_INVALID",true);
                                            // Only FLAG_ACTIVITY_CLEAR_TOP is set, so starting
                                            // from a non-activity context would need more flags;
                                            // the context here is whatever was given to the
                                            // constructor.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            dismiss();
                                            VolleyTool.this.mContext.startActivity(intent);
                                        }

                                        @Override
                                        public void onDoubleLeftClick() {

                                        }

                                        @Override
                                        public void onDoubleRightClick() {

                                        }
                                    };
                                    customDialog.show();
                                    // Set as soon as the dialog is shown, before the user presses
                                    // the button.
                                    UserCacheInfoManager.getInstance().setIsFingerPrintLogin(false);
                                }
                            }else if (StringUtils.isNotBlank(errCode)&& "00100".equals(errCode)){
                                if (mContext != null){
                                    // For code 00100 the update helper is created, the dialog is
                                    // closed, and the listener returns before any message is
                                    // posted, so neither getRequest nor onErrorRequest runs for
                                    // this request.
                                    new ForceUpdateUtil(mContext);
                                    dismiss();
                                    return;
                                }
                            } else {
                                // Code 00106 shows the server's message as a toast and then falls
                                // through to the normal failure result.
                                if (StringUtils.isEquals(res.getErrCode(), "00106")) {
                                    BaseToast.showToastNotRepeat(mContext, res.getErrMsg(), 2000);
                                }
                            }
                        }
                        // Every non-1 status reaches this point except code 00100 with a non-null
                        // context, which returned above.
                        soap.setFlag(false);
                        soap.setErrorCode(res.getErrCode());
                        soap.setErrorName(res.getErrMsg());
                    }
                } catch (Exception e) {
                    soap.setFlag(false);
                    soap.setErrorCode("100001");
                    soap.setErrorName("服务端连接错误！");
                }
                msg = Message.obtain();
                msg.what = MsgWhat;
                msg.obj = soap;
                if (isShowNetWaitDialog) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                LogUtil.e("ERROR", error.getMessage() + error.getStackTrace());
                if (error instanceof NetworkError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100002");
                    soap.setErrorName("无网络连接！");
                    // Each error branch here records the request id as text in method, so
                    // onErrorRequest can tell which call failed; the other senders leave method
                    // unset on errors.
                    soap.setMethod(String.valueOf(MsgWhat));
                } else if (error instanceof TimeoutError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100003");
                    soap.setErrorName("服务器连接超时，请检查网络！");
                    soap.setMethod(String.valueOf(MsgWhat));
                } else if (error instanceof ServerError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100001");
                    soap.setErrorName("服务端连接错误！");
                    soap.setMethod(String.valueOf(MsgWhat));
                } else {
                    soap.setFlag(false);
                    soap.setErrorCode("100000");
                    soap.setErrorName("未知的错误，请联系管理员！");
                    soap.setMethod(String.valueOf(MsgWhat));
                }
                if (isShowNetWaitDialog) {
                    mLoadingDialog.onError(soap.getErrorName());
                }
                msg = Message.obtain();
                msg.what = MsgWhat;
                msg.obj = soap;
                if (isShowNetWaitDialog) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> hashtable = new HashMap<String, String>();
                hashtable.put("Accept", "application/json");
                hashtable.put("Content-Type", "application/json; charset=UTF-8");
                return hashtable;
            }
        };
        // Twenty-second timeout with zero retries; a timeout is reported once as code 100003.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, -1.0F));
        // 以当前界面类名作为请求tag
        request.setTag(mContext.getClass().getSimpleName());
        SingleRequestQueen.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * 发送nlp语义获取请求
     *
     * @param msgWhat              请求标示
     * @param isShowNetWaitDialog  是否显示网络loading
     * @param url                  请求地址url包含参数
     */
    public void sendNlpJsonRequest(final int msgWhat, final boolean isShowNetWaitDialog,
                                   final String url) {
        // Fetches a full URL, query included, with no server prefix and no body, and reports the
        // raw JSON or an error through the same handler path.
        final SoapResult soap = new SoapResult();
        soap.setFlag(true);
        CommUtil.getInstance();
        if (!CommUtil.isNetworkConnected(mContext)) {
            onNetUnConnected();
            return;
        }
        if (isShowNetWaitDialog) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mContext, "加载中...", 30000) {

                    @Override
                    public void onBackPressed() {
                        SingleRequestQueen.getInstance(VolleyTool.this.mContext).quitRequest(VolleyTool.this.mContext);
                    }
                };
            }
            mLoadingDialog.show();
        }
        // This constructor takes only the URL and the listeners, so no HTTP method or body is
        // chosen here.
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // A null object becomes failure code -1 with the name 无语义结果 rather than
                    // success with empty data.
                    if (jsonObject != null) {
                        soap.setData(jsonObject.toString());
                    } else {
                        soap.setFlag(false);
                        soap.setErrorCode("-1");
                        soap.setErrorName("无语义结果");
                    }
                } catch (Exception e) {
                    soap.setFlag(false);
                    soap.setErrorCode("100001");
                    soap.setErrorName("服务端连接错误！");
                }
                msg = Message.obtain();
                msg.what = msgWhat;
                msg.obj = soap;
                if (isShowNetWaitDialog) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This error listener logs but does not print the stack trace; the code mapping
                // below matches the other senders.
                LogUtil.e("ERROR", error.getMessage() + error.getStackTrace());
                if (error instanceof NetworkError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100002");
                    soap.setErrorName("无网络连接！");
                } else if (error instanceof TimeoutError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100003");
                    soap.setErrorName("服务器连接超时，请检查网络！");
                } else if (error instanceof ServerError) {
                    soap.setFlag(false);
                    soap.setErrorCode("100001");
                    soap.setErrorName("服务端连接错误！");
                } else {
                    soap.setFlag(false);
                    soap.setErrorCode("100000");
                    soap.setErrorName("未知的错误，请联系管理员！");
                }
                if (isShowNetWaitDialog) {
                    mLoadingDialog.onError(soap.getErrorName());
                }
                msg = Message.obtain();
                msg.what = msgWhat;
                msg.obj = soap;
                if (isShowNetWaitDialog) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> hashtable = new HashMap<String, String>();
                hashtable.put("Accept", "application/json");
                hashtable.put("Content-Type", "application/json; charset=UTF-8");
                return hashtable;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, -1.0F));
        // 以当前界面类名作为请求tag
        request.setTag(mContext.getClass().getSimpleName());
        SingleRequestQueen.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * 显示网络loading
     */
    public void showProgressDialog() {
        // Creates the dialog only if no send method has yet; an existing dialog is reused, so the
        // 20000 passed here applies only when this call creates it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext, "加载中...", 20000) {

                @Override
                public void onBackPressed() {
                    SingleRequestQueen.getInstance(VolleyTool.this.mContext).quitRequest(VolleyTool.this.mContext);
                }
            };
        }
        mLoadingDialog.show();
    }

    public void dismiss() {
        // Closing happens only when the dialog exists and reports itself shown, so calling this
        // when nothing is shown, as handleMessage does on every failure, does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }

}
