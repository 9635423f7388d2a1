package com.iflytek.medicalassistant.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：应用在前台时每隔一段时间定位一次，结果交给回调
 */
public class BDLocationUtil {

    // 定位间隔（毫秒）
    private static final int SCAN_SPAN = 5 * 60 * 1000;

    private static BDLocationUtil bdLocationUtil;
    private LocationClient mLocationClient;
    private LocationCallback mCallback;

    public interface LocationCallback {
        void onReceiveLocation(BDLocation location);
    }

    BDLocationUtil() {
    }

    /**
     * 自带回调的定位：结果交给 onReceive（由子类覆写）
     */
    public BDLocationUtil(Context context) {
        initBDOptions(context);
        mCallback = new LocationCallback() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onReceive(location);
            }
        };
    }

    public void onReceive(BDLocation location) {
    }

    public static BDLocationUtil getInstance() {
        if (bdLocationUtil == null) {
            bdLocationUtil = new BDLocationUtil();
        }
        return bdLocationUtil;
    }

    public void initBDOptions(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(SCAN_SPAN);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && mCallback != null) {
                    mCallback.onReceiveLocation(location);
                }
            }
        });
    }

    public void setCallback(LocationCallback callback) {
        mCallback = callback;
    }

    /**
     * 未初始化时不做任何事
     */
    public void start() {
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
}
