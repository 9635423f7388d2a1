/*
 * Prepares outgoing requests. It packs a parameter map and a call path into one request envelope,
 * together with cached user credentials, cached location and device details. It also supplies a
 * transformer that runs upstream work on the I/O scheduler and delivers results on the Android
 * main thread.
 */
package com.iflytek.medicalassistant.net.http.base;

import android.content.Context;

import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.RequestParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class NetUtil {

    /**
     * 生成接口参数
     *
     * @param context   上下文
     * @param params    请求参数
     * @param imageName 接口路径
     * @return
     */
    public static RequestParam getRequestParam(Context context, Map<String, String> params, String imageName) {
        // The caller's parameters travel as a single JSON string inside the envelope, not as
        // separate fields.
        String my_params = changeJson(params);
        // Without cached user info the request still goes out, with an empty phone number and the
        // token "-1".
        String phoneNum = "";
        String userToken = "-1";
        String wgLat = String.valueOf(CacheUtil.getInstance().getWgLat());
        String wgLon = String.valueOf(CacheUtil.getInstance().getWgLon());
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        if (cacheInfo != null) {
            phoneNum = cacheInfo.getUserPhone();
            userToken = cacheInfo.getToken();
        }
        RequestParam requestParam = new RequestParam();
        requestParam.setMethod(imageName);
        requestParam.setParams(my_params);
        requestParam.setSkey("YOUR_SKEY");
        requestParam.setPhoneNum(phoneNum);
        requestParam.setToken(userToken);
        requestParam.setAppVersion(String.valueOf(AppDataUtil.getVersionCode(context)));
        requestParam.setOsInfo("ANDROID");
        requestParam.setImei(AppDataUtil.getIMEI());
        requestParam.setMac(AppDataUtil.getMAC());
        requestParam.setNetworkType(AppDataUtil.getNetworkType(context));
        requestParam.setWgLat(wgLat);
        requestParam.setWgLon(wgLon);
        return requestParam;
    }

    /**
     * 将Map数据转成JSON
     *
     * @param map 待转成JSON的数据源
     * @return
     */
    private static String changeJson(Map<String, String> map) {
        // A null map throws NullPointerException at size(), and an empty map yields "{}". For
        // example, {name=Tom} yields {"name":"Tom"}, because each value is added as a JSON string.
        JsonObject list = new JsonObject();
        if (map.size() > 0) {
            for (String name : map.keySet()) {
                list.addProperty(name, map.get(name));
            }
        }
        return list.toString();
    }

    /**
     * 线程变化
     *
     * @param <T>
     * @return
     */
    public static <T> ObservableTransformer<T, T> setThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn places the subscription, and so the request, on the I/O pool.
                // observeOn moves every emission, errors included, to the main thread so callbacks
                // may touch views.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
