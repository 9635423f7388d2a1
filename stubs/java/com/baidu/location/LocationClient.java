package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): a device that
 * reports the location a tester sets. Fixes reach the listeners on the main thread after
 * {@link #start()}; with no location set there is no fix and nothing is reported. Without an
 * address asked for ({@link LocationClientOption#setIsNeedAddress}) the city is left out, as the
 * real SDK does.
 * Test entry point: {@link #setTestLocation(BDLocation)} (null: no fix).
 */
public class LocationClient {

    private static BDLocation sLocation;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted || sLocation == null) {
                return;
            }
            BDLocation location = mOption.mNeedAddress ? sLocation
                    : new BDLocation(sLocation.getLatitude(), sLocation.getLongitude(), null);
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mOption.mScanSpan > 0) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Test entry: the location the device reports from now on. */
    public static void setTestLocation(BDLocation location) {
        sLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }
}
