package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption).
 * Only the scan span matters here: 0 (the default) asks for one fix per start, more than 0
 * repeats the fix every that many milliseconds.
 */
public class LocationClientOption {

    int mScanSpan;
    boolean mNeedAddress;

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }
}
