/*
 * Builds the RequestParam envelope sent with server calls, and supplies a shared RxJava thread
 * transformer. Both getRequestParam variants fill the envelope from the same sources: cached
 * location and OAID from CacheUtil, the logged-in user's phone and token from
 * UserCacheInfoManager, version, channel and network type from AppDataUtil, and patient fields
 * when a patient is cached. They differ only in how the params payload arrives: as a map that Gson
 * converts to JSON, or as a ready JSON string.
 */
package com.iflytek.medicalassistant.net.base;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class NetUtil {


    /**
     * Map variant: a null map becomes an empty HashMap, so params is sent as the JSON text {}
     * instead of failing. A null context falls back to BaseApplication.iafContext before the
     * version, channel and network lookups.
     */
    public static RequestParam getRequestParam(Context contextP, Map<String, Object> map, String method) {

        if (map == null) {
            map = new HashMap<>();
        }
        Context context;
        if (contextP == null) {
            context = BaseApplication.iafContext;
        } else {
            context = contextP;
        }

        String paramsJson = changeJson(map);
        String wgLat = String.valueOf(CacheUtil.getInstance().getWgLat());
        String wgLon = String.valueOf(CacheUtil.getInstance().getWgLon());

        // When no user info is cached, these defaults are sent as they are. Otherwise both values
        // are replaced by the cached user's phone and token.
        String phoneNum = "";
        String token = "-1";
        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();
        if (null != info) {
            phoneNum = info.getUserPhone();
            token = info.getToken();
        }

        RequestParam param = new RequestParam();
        param.setMethod(method);
        param.setParams(paramsJson);
        param.setSkey("YOUR_SKEY");
        param.setPhoneNum(phoneNum);
        param.setToken(token);
        // The app version is the numeric version code turned into a string. The string-version
        // field carries the IFLYTEK_CHANNEL meta-data value, not a version name.
        param.setAppVersion(String.valueOf(AppDataUtil.getVersionCode(context)));
        param.setStringVersion(AppDataUtil.getAppMetaData(context, "IFLYTEK_CHANNEL"));
        param.setOsInfo("ANDROID");
        param.setImei(AppDataUtil.getIMEI());
        // The mac field is filled with the OAID held by CacheUtil, not with an address read from
        // the device here.
        param.setMac(CacheUtil.getInstance().getOAID());
        param.setNetworkType(AppDataUtil.getNetworkType(context));
        param.setWgLat(wgLat);
        param.setWgLon(wgLon);

        // Patient fields are set only when a patient is cached, and nullStrToEmpty turns their
        // nulls into empty strings. Without a patient, both setters are skipped and the fields
        // keep RequestParam's own defaults.
        PatientInfo patientInfo = CacheUtil.getInstance().getPatientInfo();
        if (patientInfo != null) {
            param.setPatHosDateOut(StringUtils.nullStrToEmpty(patientInfo.getPatHosDateOut()));
            param.setHosId(StringUtils.nullStrToEmpty(patientInfo.getHosId()));
        }

        return param;
    }

    /**
     * String variant: paramsJson is stored unchanged, and contextP is passed straight to the
     * AppDataUtil lookups. Unlike the map variant, there is no fallback to the application
     * context.
     */
    public static RequestParam getRequestParam(String paramsJson, Context contextP, String method) {

        String wgLat = String.valueOf(CacheUtil.getInstance().getWgLat());
        String wgLon = String.valueOf(CacheUtil.getInstance().getWgLon());

        String phoneNum = "";
        String token = "-1";
        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();
        if (null != info) {
            phoneNum = info.getUserPhone();
            token = info.getToken();
        }

        RequestParam param = new RequestParam();
        param.setMethod(method);
        param.setParams(paramsJson);
        param.setSkey("YOUR_SKEY");
        param.setPhoneNum(phoneNum);
        param.setToken(token);
        param.setAppVersion(String.valueOf(AppDataUtil.getVersionCode(contextP)));
        param.setStringVersion(AppDataUtil.getAppMetaData(contextP, "IFLYTEK_CHANNEL"));
        param.setOsInfo("ANDROID");
        param.setImei(AppDataUtil.getIMEI());
        param.setMac(CacheUtil.getInstance().getOAID());
        param.setNetworkType(AppDataUtil.getNetworkType(contextP));
        param.setWgLat(wgLat);
        param.setWgLon(wgLon);


        PatientInfo patientInfo = CacheUtil.getInstance().getPatientInfo();
        if (patientInfo != null) {
            param.setPatHosDateOut(StringUtils.nullStrToEmpty(patientInfo.getPatHosDateOut()));
            param.setHosId(StringUtils.nullStrToEmpty(patientInfo.getHosId()));
        }


        return param;
    }

    /**
     * Serializes with a new Gson on each call. For example, a map holding id=3 becomes the string
     * {"id":3}.
     */
    private static String changeJson(Map<String, Object> map) {
        String json = new Gson().toJson(map);

        return json;
    }

    /**
     * Meant to be applied with compose() on any request Observable, so every call shares one
     * threading rule.
     */
    public static <T> ObservableTransformer<T, T> setThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn runs the subscription and the request on the IO scheduler. observeOn
                // then delivers results and errors on the Android main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
