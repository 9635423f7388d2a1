/*
 * Sends request objects to a log server through VolleyWrapper and turns replies into ResponseData,
 * with optional encryption. The single lazily created instance needs init first, which sets up the
 * wrapper and stores the application context and the encryption flag. Each request becomes JSON,
 * then a form body with fields k and d: the encrypted key and data, or an empty key and the plain
 * JSON. It is posted either asynchronously with a listener, or synchronously through a
 * RequestFuture that getSyncResponse waits on. parseResponse reverses the steps for the reply.
 */
package com.iflytek.analytics;

import android.content.Context;

import com.iflytek.analytics.logger.UnicLog;
import com.iflytek.analytics.utils.JsonUtil;
import com.iflytek.mobilexyys.uniform.VolleyWrapper;
import com.iflytek.mobilexyys.uniform.domain.EncryptionVO;
import com.iflytek.mobilexyys.uniform.domain.RequestData;
import com.iflytek.mobilexyys.uniform.domain.ResponseData;
import com.iflytek.mobilexyys.uniform.utils.security.EncryptionService;
import com.iflytek.mobilexyys.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名：LogServerAPI<br>
 * 功能：日志服务端API<br>
 * 用法：<br>
 * <br>
 * init(Context, dataEncrypt, useHttps, certificateId) //初始化<br>
 * httpPost(url, requestData, listener) // 请求发送，监听返回<br>
 * parseResponse(response) // 响应解析<br>
 * <p/>
 * 或者 同步方法 syncHttpPost(url, requestData) // 请求发送，返回数据<br>
 */
public class LogServerAPI {
    private static final String TAG = LogServerAPI.class.getSimpleName();
    private static LogServerAPI sInstance = null;
    private Context mContext = null;
    private boolean mDataEncrypt = false;

    private LogServerAPI() {

    }

    public static LogServerAPI getInstance() {
        if (sInstance == null) {
            // Created under the class lock after a second null check, so racing callers share one
            // instance.
            synchronized (LogServerAPI.class) {
                if (sInstance == null) {
                    sInstance = new LogServerAPI();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加密和非加密网关皆可用，加密需要使用Context参数<br>
     * 创建实例，用来解析请求数据和响应数据的加密与解密
     */
    public void init(Context context, boolean dataEncrypt, boolean useHttps,
                     int certificateId) {
        VolleyWrapper.init(context, useHttps, certificateId);
        // The application context, not the caller's, is what EncryptionService later receives;
        // before init it is null.
        this.mContext = context.getApplicationContext();
        this.mDataEncrypt = dataEncrypt;
    }

    private String parseRequest(RequestData requestBean) {
        String requestJson = JsonUtil.toJson(requestBean);
        UnicLog.i(TAG, "request:" + requestJson);

        Map<String, String> map = new HashMap<String, String>();
        // The same flag decides how replies are decoded in parseResponse, so both directions are
        // always encrypted or always plain.
        if (mDataEncrypt) {
            EncryptionVO encryptionVO = EncryptionService.encrypt(requestJson,
                    mContext);
            // form-data
            map.put("k", encryptionVO.getKey());
            map.put("d", encryptionVO.getData());

        } else {
            // form-data
            map.put("k", "");
            map.put("d", requestJson);
        }
        // Example in plain mode with JSON {"a":1}: d=%7B%22a%22%3A1%7D&k=&. Every pair ends with
        // '&', and pair order follows HashMap iteration.
        return new String(encodeParameters(map, "utf-8"));
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded
     * encoded string.
     */
    private byte[] encodeParameters(Map<String, String> params,
                                    String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {

                encodedParams.append(URLEncoder.encode(entry.getKey(),
                        paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(),
                        paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is a charset every Java platform supports, so with the "utf-8" argument from
            // parseRequest this branch is not reached.
            throw new RuntimeException("Encoding not supported: "
                    + paramsEncoding, uee);
        }
    }

    /**
     * 同步阻塞请求，返回的RequestFuture配合getSyncResponse使用。调用方在线程中使用
     *
     * @param requestUrl
     * @param requestBean
     * @return
     */
    public RequestFuture syncHttpPost(String requestUrl, RequestData requestBean) {
        // Returns at once; the blocking wait happens in getSyncResponse, which the caller runs off
        // the main thread.
        return VolleyWrapper
                .syncHttpPost(requestUrl, parseRequest(requestBean));
    }

    /**
     * 异步请求，具体结果通过监听IResponseListener收到
     *
     * @param requestUrl
     * @param requestBean
     * @param listener
     */
    public void httpPost(String requestUrl, RequestData requestBean, VolleyWrapper.IResponseListener listener) {
        VolleyWrapper.httpPost(requestUrl, parseRequest(requestBean), listener);
    }

    /**
     * 解析请求结果
     *
     * @param response
     * @return
     */
    public ResponseData parseResponse(String response) {
        EncryptionVO encryptionVO = JsonUtil
                .fromJson(response, EncryptionVO.class);
        // The reply is first read as an EncryptionVO even in plain mode; a null result returns
        // null.
        if (encryptionVO == null) {
            return null;
        }
        String responseJson = encryptionVO.getData();
        // In plain mode the data field is used as the response JSON directly.
        if (mDataEncrypt) {
            responseJson = EncryptionService.decrypt(encryptionVO, mContext);
        }

        return JsonUtil.fromJson(responseJson, ResponseData.class);
    }

    /**
     * 同步请求结果
     *
     * @param resultFuture
     * @param timeout_ms
     * @return
     */
    public ResponseData getSyncResponse(RequestFuture resultFuture, int timeout_ms) {
        // Waiting and the timeout are handled by VolleyWrapper; a null response returns null
        // without parsing.
        String response = (String) VolleyWrapper.getSyncResponse(resultFuture, timeout_ms);
        if (response == null) {
            return null;
        }
        return parseResponse(response);
    }

}
