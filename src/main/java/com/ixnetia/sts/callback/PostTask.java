/*
 * Runs off the UI thread to sign and POST one form request, then hands the outcome back to
 * RequestManager. It first pulls secret_key out of the params and turns null values into empty
 * strings. It then adds a signature field computed from the key and the remaining params, so the
 * caller's map is altered in place. The form is URL-encoded and sent with a 5-second connect
 * timeout. A 200 reply body goes to postSuccess; any other code or I/O error goes to postFailure
 * with a readable message.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.util.StsBaseUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

class PostTask implements Runnable {

    /**
     * Results go through the manager's postSuccess and postFailure, so callbacks run on its
     * Handler thread rather than on this worker.
     */
    final RequestManager manager;
    /**
     * Raw Map that run() mutates; the casts below assume String keys and values.
     */
    final Map params;
    final String url;
    final RequestCallback callback;
    final Context context;

    PostTask(RequestManager manager, Map params, String url, RequestCallback callback, Context context) {
        this.manager = manager;
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        StringBuilder result = new StringBuilder(); // 接收服务器返回的结果
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        // secret_key is read and then removed, so it feeds only the signature and is never sent as
        // a form field.
        String secret_key = (String) params.get("secret_key");
        params.remove("secret_key");
        // Replaces null values with empty strings; put on an existing key does not change the key
        // set, so putting while iterating is allowed, and the later loop can encode every value
        // without a null check.
        for (Object o : params.keySet()) {
            String k = (String) o;
            String v = (String) params.get(k);
            v = v != null ? v : "";
            params.put(k, v);
        }
        // The signature is the MD5 of secret_key followed by StsBaseUtil.sortList of the remaining
        // params. It is computed after nulls became empty strings and is added only after hashing,
        // so it is not part of its own input.
        String check = StsBaseUtil.getMd5Str(secret_key + StsBaseUtil.sortList(params));
        params.put("signature", check);
        RequestManager.logInfo("发送 \r\n");
        RequestManager.logInfo(url);
        // Every failure below is reported through postFailure; the three IOException subclasses
        // are caught before IOException itself, since a subclass catch placed after it would not
        // compile.
        try {
            // 创建远程url连接对象
            URL url_conn = new URL(url);
            // 到url连接
            URLConnection connection_conn = url_conn.openConnection();
            connection = (HttpURLConnection) connection_conn;
            // 将请求方式设置为post形式
            connection.setRequestMethod("POST");
            // 设置连接超时时间
            connection.setConnectTimeout(5000);

            //读取超时：证书申请60秒，其余30秒
            if (url.contains("certApply")) {
                // Only a URL containing certApply gets 60 000 ms; every other URL, including
                // caller-supplied scan URLs, gets 30 000 ms.
                connection.setReadTimeout(60 * 1000);
            } else {
                connection.setReadTimeout(30 * 1000);
            }
            // 输出为true
            connection.setDoOutput(true);
            // 输入为true
            connection.setDoInput(true);
            // 设置是否使用缓存
            connection.setUseCaches(false);
            // 设置此HttpURLConnection实例是否应该自动执行HTTP重定向
            connection.setInstanceFollowRedirects(true);
            // 设置请求头中的信息
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


            // 将参数转化为字节流
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // Builds k=v& for each entry in map order, percent-encoding only the values as UTF-8;
            // e.g. {a="x y"} becomes a=x+y& with the trailing ampersand kept.
            StringBuilder temp = new StringBuilder();
            for (Object o : params.keySet()) {
                String k = (String) o;
                String v = (String) params.get(k);
                // Each key and raw value, signature included, goes to the info log before
                // encoding.
                RequestManager.logInfo(k + " = " + v);
                temp.append(k).append("=").append(URLEncoder.encode(v, "UTF-8")).append("&");
            }
            String content = temp.toString();


            // writeBytes keeps only the low byte of each char, which leaves the percent-encoded
            // values intact because they are ASCII.
            dos.writeBytes(content);
            dos.flush();
            dos.close();

            //通过响应码来判断服务器响应
            int ResponseCode = connection.getResponseCode();
            // Only 200 counts as success; any other code, including other 2xx codes, is reported
            // as a failure with the code and response message.
            if (ResponseCode == HttpURLConnection.HTTP_OK) {
                //得到服务器响应流
                InputStream In_stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(In_stream));
                String line = null;
                // readLine drops line terminators, so a multi-line body is joined with no
                // separators before it is passed on.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                RequestManager.logInfo("接收 \r\n");
                String resulString = result.toString();
                RequestManager.logInfo("resultJson = " + resulString);
                manager.postSuccess(callback, resulString);
            } else {
                RequestManager.logError(context, "服务连接异常：" + ResponseCode);
                RequestManager.logError(context, "错误信息：" + connection.getResponseMessage());
                manager.postFailure(callback, "服务连接异常：" + ResponseCode + connection.getResponseMessage());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            RequestManager.logError(context, "UnsupportedEncodingException : " + e.getMessage());
            manager.postFailure(callback, "编码异常：" + e.getMessage());
        } catch (ProtocolException e) {
            e.printStackTrace();
            RequestManager.logError(context, "ProtocolException : " + e.getMessage());
            manager.postFailure(callback, "协议异常：" + e.getMessage());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            RequestManager.logError(context, "MalformedURLException : " + e.getMessage());
            manager.postFailure(callback, "URL异常：" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            RequestManager.logError(context, "IOException : " + e.getMessage());
            // Only an exception message exactly equal to timeout gets the short 连接超时 text; other
            // I/O errors keep their own message.
            if ("timeout".equals(e.getMessage())) {
                manager.postFailure(callback, "连接超时");
            } else {
                manager.postFailure(callback, "IO异常：" + e.getMessage());
            }
        } finally {
            // Closing the reader and disconnecting run on every path; a failure to close is only
            // logged, since the result has already been posted.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                RequestManager.logError(context, "IOException_Close : " + e.getMessage());
            }
            if (connection != null) {
                // 断开连接
                connection.disconnect();
            }

        }
    }
}
