package com.iflytek.autoupdate.download;

import com.iflytek.autoupdate.UpdateErrorCode;

/**
 * Stand-in for the iFlytek update library's download task (com.iflytek.autoupdate.download.DownloadInfo).
 * Status: 0 waiting, 1 started, 2 running, 3 finished, 4 stopped, 5 failed.
 */
public class DownloadInfo {
    private static final int MAX_RUNNING = 3;
    private static final int MAX_RUNNING_OF_TYPE = 2;

    private long id = -1;
    private String url;
    private String savePath;
    private String filePath;
    private int type;
    private boolean rangeSupported;
    private String title;
    private boolean cover;
    private boolean deleteDb;
    private boolean foreground;
    private int retryCount;
    private String additionalInfo;
    private byte[] postData;
    private String md5;
    private int status;
    private int errorCode;
    private String eTag;
    private long currentBytes;
    private long totalLength;
    private String mimeType;
    private int percent;
    private boolean visible = true;
    private boolean viewed;

    /** 0 when the task can run: an http(s) address and a place to save to. */
    public static int checkParams(String url, String savePath) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return UpdateErrorCode.BAD_REQUEST;
        }
        if (savePath == null || savePath.trim().isEmpty()) {
            return UpdateErrorCode.FILE_NAME_INVALID;
        }
        return 0;
    }

    public static int getMaxRunningCount() {
        return MAX_RUNNING;
    }

    public static int getMaxRunningCountOfType(int type) {
        return MAX_RUNNING_OF_TYPE;
    }

    /** A visible task that the user did not start in the foreground gets a "finished" notice. */
    public boolean shouldNotifyFinish() {
        return visible && !foreground;
    }

    /** The status, as the update prompt reads it. */
    public int getState() {
        return status;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isRangeSupported() { return rangeSupported; }
    public void setRangeSupported(boolean rangeSupported) { this.rangeSupported = rangeSupported; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isCover() { return cover; }
    public void setCover(boolean cover) { this.cover = cover; }
    public boolean isDeleteDb() { return deleteDb; }
    public void setDeleteDb(boolean deleteDb) { this.deleteDb = deleteDb; }
    public void setForeground(boolean foreground) { this.foreground = foreground; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public void setAdditionalInfo(String additionalInfo) { this.additionalInfo = additionalInfo; }
    public byte[] getPostData() { return postData; }
    public void setPostData(byte[] postData) { this.postData = postData; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getETag() { return eTag; }
    public void setETag(String eTag) { this.eTag = eTag; }
    public long getCurrentBytes() { return currentBytes; }
    public void setCurrentBytes(long currentBytes) { this.currentBytes = currentBytes; }
    public long getTotalLength() { return totalLength; }
    public void setTotalLength(long totalLength) { this.totalLength = totalLength; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public int getPercent() { return percent; }
    public void setPercent(int percent) { this.percent = percent; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isViewed() { return viewed; }
    public void setViewed(boolean viewed) { this.viewed = viewed; }
}
