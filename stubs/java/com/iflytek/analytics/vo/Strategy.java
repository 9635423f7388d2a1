/* Stand-in for com.iflytek.analytics.vo.Strategy of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics.vo;

/**
 * How logs are stored and uploaded: upload strategy (time interval or data size), store strategy,
 * interval in seconds, upload size, and whether to upload at start.
 */
public class Strategy {

    private int whitchStrategy;
    private int whitchStore;
    private int timeInterval;
    private int uploadSize;
    private boolean firstOrIntervalUpload;

    public Strategy(int whitchStrategy, int whitchStore, int timeInterval, int uploadSize, boolean firstOrIntervalUpload) {
        this.whitchStrategy = whitchStrategy;
        this.whitchStore = whitchStore;
        this.timeInterval = timeInterval;
        this.uploadSize = uploadSize;
        this.firstOrIntervalUpload = firstOrIntervalUpload;
    }

    public int getWhitchStrategy() {
        return whitchStrategy;
    }

    public int getWhitchStore() {
        return whitchStore;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public int getUploadSize() {
        return uploadSize;
    }

    @Override
    public String toString() {
        return "Strategy{upload=" + whitchStrategy + ", store=" + whitchStore + ", interval=" + timeInterval
                + "s, uploadSize=" + uploadSize + ", firstOrIntervalUpload=" + firstOrIntervalUpload + "}";
    }
}
