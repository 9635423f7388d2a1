/*
 * Parses the server's reply to an auth-result request and reports it through a single
 * StsAuthListener.onAuthResult call, passing the code, message and unique mark straight through.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthResultCallback implements RequestCallback {

    final StsAuthListener listener;
    final Context context;

    AuthResultCallback(StsAuthListener listener, Context context){
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(String resultMsg) {
        listener.onAuthResult(10202, resultMsg, "");
    }

    @Override
    public void onSuccess(String encryptData) {
        try {
            JSONObject response = new JSONObject(encryptData);
            // Each field is optional: a missing rtnCode becomes StsCodeTable.rtnCode_error, and a
            // missing uniqueMark becomes an empty string. A rtnCode that cannot be read as an int
            // throws JSONException.
            int rtnCode = response.has("rtnCode") ? response.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = response.has("rtnMsg") ? response.getString("rtnMsg") : "服务返回参数为空";
            String uniqueMark = response.has("uniqueMark") ? response.getString("uniqueMark") : "";
            listener.onAuthResult(rtnCode, rtnMsg, uniqueMark);
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            // Unparseable text is logged through CertApi and reported as code 10201 with an empty
            // mark.
            listener.onAuthResult(10201, "服务异常", "");
        }
    }
}
