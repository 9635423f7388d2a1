/* Stand-in for com.aspsine.multithreaddownload.DownloadConfiguration of MultiThreadDownload (not served):
 * threads per download and threads in all. */
package com.aspsine.multithreaddownload;

public class DownloadConfiguration {
    private int maxThreadNum = 10;
    private int threadNum = 1;

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
