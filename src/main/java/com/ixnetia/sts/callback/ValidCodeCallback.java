/*
 * Relays the reply to a verification-code request to StsValidCodeListener as one onValidCodeResult
 * call with a code and a message.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsValidCodeListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ValidCodeCallback implements RequestCallback {

    final StsValidCodeListener listener;
    final Context context;

    ValidCodeCallback(StsValidCodeListener listener, Context context){
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(String resultMsg) {
        // Transport failure reports 10202 with the transport's message.
        listener.onValidCodeResult(10202, resultMsg);
    }

    @Override
    public void onSuccess(String encryptData) {
        try {
            JSONObject response = new JSONObject(encryptData);
            int rtnCode = response.has("rtnCode") ? response.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            // A reply of {} reports StsCodeTable.rtnCode_error with the empty-reply message, since
            // missing keys take defaults instead of throwing.
            String rtnMsg = response.has("rtnMsg") ? response.getString("rtnMsg") : "服务返回参数为空";
            listener.onValidCodeResult(rtnCode, rtnMsg);
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            // Text that is not JSON is logged and reported as 10201.
            listener.onValidCodeResult(10201, "服务异常");
        }
    }
}
