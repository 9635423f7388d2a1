/*
 * Parses the reply to a preprocessing request into a map of string settings for
 * StsPreprocessListener. On code 1 it reads four top-level flags and eleven values from the nested
 * data object and logs each with a label. It calls onPreprocessSuccess only when none of the
 * eleven is empty; every other outcome ends in exactly one onPreprocessFailure call.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsPreprocessListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class PreprocessCallback implements RequestCallback {

    final StsPreprocessListener listener;
    final Context context;

    PreprocessCallback(StsPreprocessListener listener, Context context){
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(String resultMsg) {
        // Transport failures are reported as 10202 with the transport's own message.
        listener.onPreprocessFailure(10202, resultMsg);
    }

    @Override
    public void onSuccess(String encryptData) {
        try {
            JSONObject response = new JSONObject(encryptData);
            int rtnCode = response.has("rtnCode") ? response.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = response.has("rtnMsg") ? response.getString("rtnMsg") : "服务返回参数为空";
            if(rtnCode==1){
                // The three flags default to the string "false" and popupMsg to an empty string.
                // None of these four is part of the emptiness check, so their absence never fails
                // the request.
                String black = response.has("black") ? response.getString("black") : "false";
                String white = response.has("white") ? response.getString("white") : "false";
                String popup = response.has("popup") ? response.getString("popup") : "false";
                String popupMsg = response.has("popupMsg") ? response.getString("popupMsg") : "";

                // getJSONObject throws when data is absent or not an object. Such a reply reaches
                // the catch and is reported as 10201 rather than as empty data.
                JSONObject dataObj = response.getJSONObject("data");
                if(dataObj!=null){
                    String auci = dataObj.has("auci") ? dataObj.getString("auci") : "";
                    String aeci = dataObj.has("aeci") ? dataObj.getString("aeci") : "";
                    String avci = dataObj.has("avci") ? dataObj.getString("avci") : "";

                    String spi = dataObj.has("spi") ? dataObj.getString("spi") : "";

                    String vps = dataObj.has("vps") ? dataObj.getString("vps") : "";
                    String vpd = dataObj.has("vpd") ? dataObj.getString("vpd") : "";
                    String vpl = dataObj.has("vpl") ? dataObj.getString("vpl") : "";

                    String kii = dataObj.has("kii") ? dataObj.getString("kii") : "";
                    String kiu = dataObj.has("kiu") ? dataObj.getString("kiu") : "";
                    String kit = dataObj.has("kit") ? dataObj.getString("kit") : "";
                    String ksit = dataObj.has("ksit") ? dataObj.getString("ksit") : "";

                    // Every value is logged before the emptiness check, so the log of an
                    // incomplete reply still shows which values were blank.
                    CertApi.logInfo("黑名单 = " + black);
                    CertApi.logInfo("白名单 = " + white);
                    CertApi.logInfo("注销已有证书提示 = " + popup);
                    CertApi.logInfo("注销已有证书提示信息 = " + popupMsg);

                    CertApi.logInfo("申请个人证书接口等级 = " + auci);
                    CertApi.logInfo("申请企业证书接口等级 = " + aeci);
                    CertApi.logInfo("申请虚拟人证书接口等级 = " + avci);

                    CertApi.logInfo("设置密码接口 = " + spi);

                    CertApi.logInfo("签名验证密码 = " + vps);
                    CertApi.logInfo("解密验证密码 = " + vpd);
                    CertApi.logInfo("登录验证密码 = " + vpl);

                    CertApi.logInfo("密钥失效接口 = " + kii);
                    CertApi.logInfo("失效计时单位 = " + kiu);
                    CertApi.logInfo("失效时间 = " + kit);

                    CertApi.logInfo("服务器密钥剩余失效时间 = " + ksit);

                    // Only the eleven values from data are checked. A single empty value, such as
                    // a reply without ksit, fails the whole request with 10204.
                    if(CertApi.anyEmpty(auci, aeci, avci, spi, vps, vpd, vpl, kii, kiu, kit, ksit)){
                        listener.onPreprocessFailure(10204, "服务返回数据为空");
                    }else{
                        // Map keys are the JSON field names and all values stay strings, so the
                        // listener receives values such as kit or black as text and must convert
                        // them itself.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("black", black);
                        map.put("white", white);
                        map.put("popup", popup);
                        map.put("popupMsg", popupMsg);
                        map.put("auci", auci);
                        map.put("aeci", aeci);
                        map.put("avci", avci);
                        map.put("spi", spi);
                        map.put("vps", vps);
                        map.put("vpd", vpd);
                        map.put("vpl", vpl);
                        map.put("kii", kii);
                        map.put("kiu", kiu);
                        map.put("kit", kit);
                        map.put("ksit", ksit);
                        listener.onPreprocessSuccess(map);
                    }

                }else{
                    listener.onPreprocessFailure(10204, "服务返回数据为空");
                }
            }else{
                // Non-success codes and messages from the server are passed through unchanged.
                listener.onPreprocessFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            // Parse failures, including a rtnCode that is not an int, are logged through CertApi
            // and reported as 10201.
            listener.onPreprocessFailure(10201, "服务异常");
        }
    }
}
