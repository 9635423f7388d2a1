/*
 * Handles push client callbacks. On bind it caches the device id and registers it with the server
 * together with the current user's phone and id. On a notification click it stores the
 * notification payload. The VolleyTool used for the upload is created lazily on the first bind and
 * kept in a field, and its callbacks only log the response. Both values go into ACache, under the
 * keys "did" and "extraContent".
 */
package com.iflytek.medicalassistant.push;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.mobilex.utils.StringUtils;
import com.iflytek.pushclient.PushReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CustomPushReceiver extends PushReceiver {

    private static final String TAG = "CustomPushReceiver";

    private VolleyTool pushVolleyTool;

    @Override
    protected void onBind(Context context, String didStr, String s1, int errorCode) {
        Log.d(TAG, "onBind:push server bind，did："+didStr+"，errorCode："+errorCode);
        // Created once per receiver instance, and it must exist before uploadDidInfo sends through
        // it.
        if(pushVolleyTool == null){
            pushVolleyTool = new VolleyTool(context) {
                @Override
                public void onNetUnConnected() {
                }

                @Override
                public void onErrorRequest(SoapResult result) throws Exception {
                }

                @Override
                public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                    Log.d(TAG, result.getData());
                }
            };
        }
        uploadDidInfo(context, didStr);
    }

    @Override
    protected void onUnBind(Context context, String didStr, String s1, int errorCode) {
        Log.d(TAG, "push server unBind，did："+didStr+"，errorCode："+errorCode);

    }

    @Override
    protected void onMessage(Context context, String s1, byte[] bytes) {
        Log.d(TAG, "message without notification"+new String(bytes));
    }

    @Override
    protected void onClickNotification(Context context, String s1, String title, String s3, String s4) {
        Log.d(TAG, " on notification clicked，title："+title+" s2:"+s3+"s3:"+s4);
        // The fourth string is parsed as JSON into NoticeContentInfo. Title and message are then
        // taken from the other parameters, and the merged object is serialized back.
        NoticeContentInfo contentInfo = new Gson().fromJson(s4,NoticeContentInfo.class);
        // Gson returns null for null or empty JSON, in which case nothing is cached.
        if(contentInfo == null){
            return;
        }
        contentInfo.setTitle(title);
        contentInfo.setMessage(s3);
        String contentJson = new Gson().toJson(contentInfo);
        if(StringUtils.isNotBlank(contentJson)){
            ACache aCache = ACache.get(context);
            // Overwrites any earlier payload, so only the last clicked notification is kept.
            aCache.put("extraContent",contentJson);
        }
    }

    private void uploadDidInfo(Context context,String didStr){
        // A blank did skips both the caching and the upload.
        if(StringUtils.isNotBlank(didStr)) {
            ACache cache = ACache.get(context);
            cache.put("did", didStr);
            MedicalApplication application = (MedicalApplication) context.getApplicationContext();
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("did", didStr);
            // Requires the application to hold user info; phone and id come from
            // MedicalApplication's current user.
            dataMap.put("phone", application.getUserInfo().getUserPhone());
            dataMap.put("os", "ANDROID");
            dataMap.put("docId", application.getUserInfo().getUserId());
            String data = CommUtil.changeJson(dataMap);
            String requestMethod = "saveUserDidRel";
            int requestCode = 1007;
            // The response only reaches the log through getRequest, and errors are dropped by the
            // empty onErrorRequest.
            pushVolleyTool.sendJsonRequest(requestCode, false,
                    new Gson().toJson(CommUtil.getRequestParam(context, "S001", data)), 1, requestMethod);
        }
    }
}
